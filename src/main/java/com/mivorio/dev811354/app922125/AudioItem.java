/*
 * Parcelable audio item with no state: writeToParcel writes nothing and the creator builds a fresh
 * instance without reading the parcel, so the two stay in step.
 */
package com.mivorio.dev811354.app922125;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable representation of an audio item
 */
public final class AudioItem implements Parcelable
{
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(final Parcel in) {
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
	
	private AudioItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
	}
}
