/*
 * onCreate runs the base setup and then initializeLayout, which reaches setContentLayout and
 * inflates dashboard_main before the list is looked up. A tap goes from the holder's click
 * listener to openEntry. openEntry builds an explicit intent from the package name and the
 * relative class name, and passes it through ActivityStarter so an interstitial can come first.
 * Titles are read from the package manager each time a row is bound.
 */
package com.mivorio.dev811354.app922125;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the screens named by getActivityClassNames(), each labelled with its title,
 * in a column grid. Tapping an entry opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before findViewById: the recycler only exists once setContentLayout has
		// inflated the layout.
		initializeLayout();
		RecyclerView recyclerView = findViewById(R.id.recycler);
		// The column count comes from the stored setting, which is 2 by default.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, AppSettings.getColumnCount(this)));
		recyclerView.setAdapter(new EntryAdapter(getActivityClassNames()));
	}

	void openEntry(String className) {
		ActivityStarter.start(this, new Intent().setClassName(this, getPackageName() + "." + className));
	}

	/**
	 * The screen's label from the manifest, or its class name where it has none.
	 */
	private CharSequence getEntryTitle(String className) {
		PackageManager pm = getPackageManager();
		try {
			// A relative name such as "Gallery192793" becomes the package name plus
			// ".Gallery192793". A name missing from the manifest throws, and the raw name is shown
			// instead.
			return pm.getActivityInfo(new ComponentName(this, getPackageName() + "." + className), 0).loadLabel(pm);
		} catch (PackageManager.NameNotFoundException e) {
			return className;
		}
	}

	final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final String[] classNames;

		EntryAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
			};
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the tap happens rather than captured at creation,
					// because holders are reused for other rows. NO_POSITION means the row is
					// being removed or is not laid out yet.
					int position = holder.getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						openEntry(classNames[position]);
					}
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText(getEntryTitle(classNames[position]));
		}
	}
}
