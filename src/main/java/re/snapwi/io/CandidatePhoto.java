/*
 * Describes one photo picked for submission, which came from the file picker when a Selection is
 * present and from the camera when it is null. It can also carry the Gig it targets, an Amazon S3
 * key and a FileLink. getShallowImage turns the gig id and S3 key into a partly filled Image, and
 * the requirement methods expose the gig's requirements. Parcelable support carries the uri,
 * selection and gig.
 */
package re.snapwi.io;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.filestack.FileLink;
import com.filestack.android.Selection;

import java.util.ArrayList;

import re.snapwi.util.AmazonS3Utils;

public class CandidatePhoto implements Parcelable {

	/** null for cam photos */
	private Selection mSelection;

	private Uri uri;

	private Gig gig;

	private String mPath;

	private String mAmazonS3Key;

	private FileLink fileLink;

	public CandidatePhoto(Uri uri, Selection selection, Gig gig, String amazonS3Key, FileLink fileLink) {
		this.uri = uri;
		mSelection = selection;
		this.gig = gig;
		mAmazonS3Key = amazonS3Key;
		this.fileLink = fileLink;
	}

	public Selection getSelection() {
		return mSelection;
	}

	public boolean isFilePickerPhoto() {
		return mSelection != null;
	}

	public Uri getUri() {
		return uri;
	}

	/**
	 * caches and returns the path from the selection
	 */
	public String getPath() {
		// Needs a file-picker photo, so check isFilePickerPhoto first. It re-reads the selection's
		// path on every call and overwrites mPath with it.
		mPath = mSelection.getPath();

		return mPath;
	}

	public String getmAmazonS3Key() {
		return mAmazonS3Key;
	}

	public FileLink getFileLink() {
		return fileLink;
	}

	/**
	 * Builds a new Image with only the gig id and the large image URL set. Either one is null when
	 * the gig or the S3 key is missing, and the URL comes from AmazonS3Utils.getPhotoUrlByFileName
	 * applied to the key.
	 */
	public Image getShallowImage() {
		Image image = new Image();
		image.setGigId(gig == null ? null : gig.getId());
		image.setLargeImageUrl(mAmazonS3Key == null ? null : AmazonS3Utils.getPhotoUrlByFileName(mAmazonS3Key));

		return image;
	}

	/**
	 * False when there is no gig, a null list or an empty list. Call this before getRequirements,
	 * which needs a gig to be present.
	 */
	public boolean hasGigRequirements() {
		return gig != null && gig.getRequirements() != null && !gig.getRequirements().isEmpty();
	}

	public ArrayList<Gig.Requirement> getRequirements() {
		return gig.getRequirements();
	}

	/**
	 * Reads in the same order as writeToParcel, and readValue restores each nullable value along
	 * with its type.
	 */
	protected CandidatePhoto(Parcel in) {
		uri = (Uri) in.readValue(Uri.class.getClassLoader());
		mSelection = (Selection) in.readValue(Selection.class.getClassLoader());
		gig = (Gig) in.readValue(Gig.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(uri);
		dest.writeValue(mSelection);
		dest.writeValue(gig);
	}

	public static final Parcelable.Creator<CandidatePhoto> CREATOR = new Parcelable.Creator<CandidatePhoto>() {
		@Override
		public CandidatePhoto createFromParcel(Parcel in) {
			return new CandidatePhoto(in);
		}

		@Override
		public CandidatePhoto[] newArray(int size) {
			return new CandidatePhoto[size];
		}
	};
}
