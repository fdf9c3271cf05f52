/*
 * Describes a picked photo, from a local Uri, a Filestack Selection or both, optionally tied to a
 * Gig, an S3 key and a FileLink. getAsCandidate repackages all five fields into a CandidatePhoto,
 * and the two shorter constructors leave the selection, key and link null.
 */
package re.snapwi.event;

import android.net.Uri;

import com.filestack.FileLink;
import com.filestack.android.Selection;

import re.snapwi.io.CandidatePhoto;
import re.snapwi.io.Gig;
import re.snapwi.util.FilePickerUtils;

public class ChosenPhotoEvent {
    private final Uri uri;
    private Selection mSelection;
    private Gig gig;
    private String mAmazonS3Key;
    private FileLink fileLink;

    public ChosenPhotoEvent(Uri uri) {
        this.uri = uri;
    }

    public ChosenPhotoEvent(Uri uri, Gig gig) {
        this.uri = uri;
        this.gig = gig;
    }

    public ChosenPhotoEvent(Selection selection, Uri uri, Gig gig, String amazonS3Key, FileLink fileLink) {
        this.mSelection = selection;
        this.uri = uri;
        this.gig = gig;
        this.mAmazonS3Key = amazonS3Key;
        this.fileLink = fileLink;
    }


    public CandidatePhoto getAsCandidate() {
        return new CandidatePhoto(uri, mSelection, gig, mAmazonS3Key, fileLink);
    }

    public String getUrl() {
        return FilePickerUtils.getUrl(mSelection);
    }

    public Selection getSelection() {
        return mSelection;
    }

    public boolean hasValidPhotoSource() {
        // True when a local Uri is present or FilePickerUtils yields a URL for the selection; the
        // Uri check runs first, so getUrl is consulted only when uri is null.
        return uri != null || getUrl() != null;
    }
}
