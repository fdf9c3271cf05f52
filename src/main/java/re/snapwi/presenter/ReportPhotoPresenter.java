/*
 * Builds the list of report reasons offered for one image and sends the chosen reason to the
 * server. The constructor fills two parallel lists from the injected code-to-label map, so the
 * label at position i in getReasons() matches the reason code reportPhoto uses for index i.
 * reportPhoto sends a PhotoReport through the service and turns the reply into a toast event on
 * Bus. The nested module hands the image and the label map to Dagger, and the nested component
 * interface declares injection into the report fragment.
 */
package re.snapwi.presenter;

import android.content.res.Resources;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import re.snapwi.android.R;
import re.snapwi.event.ShowToastEvent;
import re.snapwi.io.Image;
import re.snapwi.io.PhotoReport;
import re.snapwi.io.ResultResponse;
import re.snapwi.rest.ImagesService;
import re.snapwi.ui.gallery.ReportPhotoFragment;
import re.snapwi.util.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportPhotoPresenter {
	Image image;
	ImagesService service;
	/**
	 * API reason codes kept in the same order as stringReasons, so one index selects both a label
	 * and its code.
	 */
	ArrayList<Integer> apiReasonValues;
	Map<Integer, String> strings;
	EventBus bus;
	private String[] stringReasons;

	public ReportPhotoPresenter(Image image, ImagesService service, EventBus bus, Map<Integer, String> strings) {
		this.image = image;
		this.service = service;
		this.bus = bus;
		this.strings = strings;
		// Must run after image and strings are set, because both the choice of reasons and their
		// labels come from them.
		buildReasonsArray();
	}

	// Keeps the shown reason labels and their API reason codes at matching positions
	private void buildReasonsArray() {
		ArrayList<String> reasons = new ArrayList<>();
		apiReasonValues = new ArrayList<>();
		reasons.add(strings.get(PhotoReport.SEXUAL));
		apiReasonValues.add(PhotoReport.SEXUAL);
		reasons.add(strings.get(PhotoReport.COPYRIGHT));
		apiReasonValues.add(PhotoReport.COPYRIGHT);
		reasons.add(strings.get(PhotoReport.GRAPHIC));
		apiReasonValues.add(PhotoReport.GRAPHIC);

		// Example: an image with a gig title, not nominated or purchased, and with keywords gives
		// five reasons, IRRELEVANT at index 3 and KEYWORDS at 4; without the gig title KEYWORDS
		// moves to index 3.
		if (image.hasGigTitle() && !image.isNominatedOrPurchased()) {
			reasons.add(strings.get(PhotoReport.IRRELEVANT));
			apiReasonValues.add(PhotoReport.IRRELEVANT);
		}

		if (image.hasKeywords()) {
			reasons.add(strings.get(PhotoReport.KEYWORDS));
			apiReasonValues.add(PhotoReport.KEYWORDS);
		}

		// toArray fills the presized array in list order, keeping labels aligned with
		// apiReasonValues.
		stringReasons = new String[reasons.size()];
		reasons.toArray(stringReasons);
	}

	public String[] getReasons() {
		return stringReasons;
	}

	public void reportPhoto(int reason_index) {
		String id = image.getPhotoId();
		// reason_index must be a position in getReasons(); any other value makes get throw
		// IndexOutOfBoundsException before any request is sent.
		PhotoReport report = new PhotoReport(id, apiReasonValues.get(reason_index));
		service.reportPhoto(report, new Callback<ResultResponse>() {
			@Override
			public void success(ResultResponse result, Response response) {
				// A reply that arrives can still carry a server error, and its message is shown
				// instead of the success text.
				if (result.hasError()) {
					Bus.post(new ShowToastEvent(result.getError()));
				} else {
					Bus.post(new ShowToastEvent(R.string.photo_has_been_reported));
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// Network or HTTP failures give a generic retry message.
				Bus.post(new ShowToastEvent(R.string.unable_to_report_try_again));
			}
		});
	}

	public interface ReportPhotoComponent {
		void inject(ReportPhotoFragment fragment);
	}

	@Module
	public static class ReportPhotoModule {
		Image image;
		Resources res;

		public ReportPhotoModule(Image image, Resources res) {
			this.image = image;
			this.res = res;
		}

		@Provides
		public Image provideImage() {
			return image;
		}

		// Maps API reason codes to their labels
		@Provides
		public Map<Integer, String> provideReasons() {
			// Holds all five labels whatever the image; the presenter picks the subset to show,
			// and getString returns the text for the device's current locale.
			Map<Integer, String> reasons = new HashMap<>();
			reasons.put(PhotoReport.SEXUAL, res.getString(R.string.sexual_content));
			reasons.put(PhotoReport.COPYRIGHT, res.getString(R.string.copyright_infringement));
			reasons.put(PhotoReport.GRAPHIC, res.getString(R.string.graphic_content));
			reasons.put(PhotoReport.IRRELEVANT, res.getString(R.string.irrelevant_gig_content));
			reasons.put(PhotoReport.KEYWORDS, res.getString(R.string.keywords_dont_match));
			return reasons;
		}
	}
}
