/*
 * Loads and shows the details of one gig. The constructor reads a preview gig, the gig id and a
 * first-brand flag from the argument bundle. restoreState then uses the saved state to reuse a
 * loaded gig, show the preview, or start a fetch. fetchFullGig calls the service with a
 * GigEventCallback; the resulting GigEvent is matched by id in onEventMainThread, which stores the
 * full gig and informs the DetailListener. The on* action methods turn user actions into bus
 * events that carry the current gig.
 */
package re.snapwi.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

import icepick.Icepick;

import re.snapwi.controller.ChoicePhotoController;
import re.snapwi.controller.GigChoicePhotoController;
import re.snapwi.controller.ReadBriefController;
import re.snapwi.event.GigEvent;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.event.firebase.GigDetailPresenterOpenEvent;
import re.snapwi.io.Gig;
import re.snapwi.rest.GigEventCallback;
import re.snapwi.rest.UserService;
import re.snapwi.ui.gig.GigDetailFragment;
import re.snapwi.ui.gig.GigUtils;
import re.snapwi.util.Bus;
import re.snapwi.util.ProfileUtils;

public class GigDetailPresenter
{
    private final EventBus bus;
    private final UserService service;
    private final ReadBriefController briefs;
    private final DetailListener listener;

    private final String gigId;
    private final boolean isFirstBrand;

    /**
     * Partial gig passed in by the caller and shown while the full gig loads; it may be null,
     * which listenerToShowBasicDetails checks.
     */
    Gig shallowGig;
    Gig gig;
    /**
     * Marks a request in flight, so a restored presenter shows the preview without sending a
     * second request.
     */
    boolean isFetchingGig;

    public GigDetailPresenter(EventBus bus, UserService service, ReadBriefController briefs, DetailListener listener, Bundle args)
    {
        this.bus = bus;
        this.service = service;
        this.briefs = briefs;
        this.listener = listener;

        shallowGig = args.getParcelable("GigKey");
        gigId = args.getString("GigIdKey");
        isFirstBrand = args.getBoolean("IsFirstBrandaUserSeesKey", false);
    }

    public void onResume()
    {
        bus.registerSticky(this);
    }

    public void onPause()
    {
        bus.unregister(this);
    }

    public void saveState(Bundle bundle)
    {
        Icepick.saveInstanceState(this, bundle);
    }

    public void restoreState(Bundle bundle)
    {
        Icepick.restoreInstanceState(this, bundle);

        // With no saved bundle and no gig, a fetch starts here. That sets isFetchingGig, so the
        // chain below falls to its last branch and only shows the preview, and a fresh screen
        // sends exactly one request.
        if (bundle == null && gig == null)
        {
            fetchFullGig();
        }

        // Three cases: a loaded gig is shown directly; no gig and no request in flight shows the
        // preview and fetches; a request already in flight shows the preview and waits for its
        // GigEvent.
        if (gig != null)
        {
            listener.fetchingFinished(gig);
        }
        else if (!isFetchingGig)
        {
            listenerToShowBasicDetails();
            fetchFullGig();
        }
        else // isFetchingGig == true && gig == null
        {
            listenerToShowBasicDetails();
        }
    }

    private void listenerToShowBasicDetails()
    {
        if (shallowGig != null) listener.showBasicDetails(shallowGig);
    }

    public void fetchFullGig()
    {
        listener.fetchingStarted();
        isFetchingGig = true;
        service.getGig(gigId, new GigEventCallback(gigId));
    }

    public void onEventMainThread(GigEvent event)
    {
        // GigEvents are sticky and can belong to other gig screens, so only the event for this
        // gigId is handled and removed.
        if (event.matches(gigId))
        {
            bus.removeStickyEvent(event);

            if (event.hasItem())
            {
                gig = event.getGig();
                listener.fetchingFinished(gig);

                // The brief is shown automatically only when this is not the first brand the user
                // sees.
                if (!isFirstBrand)
                {
                    briefs.showBriefIfUnread(gig);
                }

                Bus.post(new GigDetailPresenterOpenEvent(gig.getTitle()));
            }
            else 
            {
                listener.fetchingFailed();
            }

            // Cleared on both success and failure, so a later restore can fetch again.
            isFetchingGig = false;
        }
    }

    public void onEventMainThread(ReadBriefController.UnreadEvent event)
    {
        // Unread-brief notices for other gigs are ignored, as are any that arrive before the full
        // gig has loaded.
        if (gig != null && GigUtils.isMatch(event.getGigId(), gig.getId()))
        {
            onReadBrief();
        }
    }

    public void onReadBrief()
    {
        // This and the following action events carry gig, which stays null until the full gig has
        // loaded.
        bus.post(new ShowCreativeBriefEvent(gig));
    }

    public void onShowComments(String typeForPM)
    {
        bus.post(new ShowCommentsEvent(gig, typeForPM));
    }


    public void onShareGig()
    {
        bus.post(new ShareGigEvent(gig));
    }

    public void onShowGigAvatarProfile()
    {
        if (gig != null) bus.post(new ShowProfileEvent(ProfileUtils.from(gig)));
    }

    public void onShowGigSubmissionOptions()
    {
        bus.post(new ShowGigSubmitOptionsEvent(gig));
    }

    public Gig getGig()
    {
        return gig;
    }

    public String getGigId()
    {
        return gigId;
    }

    public static class GigDetailModule
    {
        private final Bundle arguments;
        private DetailListener listener;

        public GigDetailModule(Bundle arguments, DetailListener listener)
        {
            this.arguments = arguments;
            this.listener = listener;
        }

        public Bundle provideArguments()
        {
            return arguments;
        }

        public DetailListener provideListener()
        {
            return listener;
        }

        /**
         * Builds the photo controller for the same gig id the presenter reads. The listener is
         * cast to Fragment, so a DetailListener that is not a Fragment makes this throw
         * ClassCastException.
         */
        public ChoicePhotoController provideController(Context context, EventBus bus)
        {
            String gigId = arguments.getString("GigIdKey");
            return new GigChoicePhotoController(gigId, context, (Fragment) listener, bus);
        }
    }

    //@formatter:off
    public interface GigComponent
    {
        void inject(GigDetailFragment fragment);
    }

    public interface DetailListener
    {
        void fetchingStarted();
        void fetchingFailed();
        void fetchingFinished(Gig gig);
        void showBasicDetails(Gig gig);
    }

    // Events
    public static class ShowCreativeBriefEvent
    {
        public Gig gig;

        public ShowCreativeBriefEvent(Gig gig)
        {
            this.gig = gig;
        }
    }

    public static class ShowCommentsEvent
    {
        public Gig gig;
        private String mTypeForPM;

        public ShowCommentsEvent(Gig gig, String typeForPM)
        {
            this.gig = gig;
            mTypeForPM = typeForPM;
        }

        public String getmTypeForPM() {
            return mTypeForPM;
        }
    }

    public static class ShareGigEvent
    {
        public Gig gig;

        public ShareGigEvent(Gig gig)
        {
            this.gig = gig;
        }
    }

    public static class ShowGigSubmitOptionsEvent
    {
        public Gig gig;

        public ShowGigSubmitOptionsEvent(Gig gig)
        {
            this.gig = gig;
        }
    }
}
