/*
 * Shows the user's stats screen and picks layouts by profile kind. Explorers see a get-started
 * prompt. Other profiles see points, in a pro or a regular variant, plus earnings. Every profile
 * gets the level track with the avatar. The profile is read from the session once, at attach. For
 * non-explorers, level info is fetched in onResume while none is held. The request result becomes
 * a LevelInfoEvent, whose handler stores the info and binds the rules and perks, or retries on
 * failure. Withdrawal uses the same pattern, with a PaymentTokenEvent that either opens the
 * payments page or shows a toast.
 */
package re.snapwi.ui.stats;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.event.LevelInfoEvent;
import re.snapwi.event.PaymentTokenEvent;
import re.snapwi.event.SendScreenEvent;
import re.snapwi.io.LevelInfo;
import re.snapwi.io.PaymentToken;
import re.snapwi.io.Profile;
import re.snapwi.rest.UserService;
import re.snapwi.ui.DrawerFragment;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.ui.WebviewFragment;
import re.snapwi.util.ApiUtils;
import re.snapwi.util.Bus;
import re.snapwi.util.CircleTransform;
import re.snapwi.util.IntentUtils;
import re.snapwi.util.UiUtils;
import re.snapwi.util.UserInputUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyStatsFragment extends StickyBusFragment 
    implements View.OnClickListener {
    
    public static final String TAG = MyStatsFragment.class.getName();
    
    /**
     * These are filled in onAttach, which runs before onCreateView uses them.
     */
    @Inject SessionController session;
    @Inject Picasso picasso;
    @Inject UserService service;
    
    private Profile profile;
    private View root;
    /**
     * This is kept across view recreation, so a later onCreateView rebinds without a new request.
     * Null means the info is not loaded yet.
     */
    private LevelInfo info;
    /**
     * Counts level-info retries after failures. It is never reset, so one fragment instance sends
     * at most four requests.
     */
    private int retries;
    private String[] levels;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((App) activity.getApplication()).component().inject(this);
        profile = session.getProfile();
        levels = getResources().getStringArray(R.array.user_levels);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bus.post(new SendScreenEvent("My Stats"));
        root = inflater.inflate(R.layout.fragment_my_stats, container, false);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.myStatsToolbar);
        toolbar.setNavigationOnClickListener(UserInputUtils.getDrawerClickListener());
        
        ViewGroup statsContainer = (ViewGroup) root.findViewById(R.id.myStatsContainer);
        
        if (profile.isExplorer()) {
            inflater.inflate(R.layout.include_stats_explorer, statsContainer, true);
            root.findViewById(R.id.statsGetStarted).setOnClickListener(this);
        } else {
            int layoutId = profile.isPro() ? 
                    R.layout.include_stats_points_pro 
                  : R.layout.include_stats_points;
            inflater.inflate(layoutId, statsContainer, true);
            inflater.inflate(R.layout.include_stats_earnings, statsContainer, true);
            root.findViewById(R.id.statWithdrawTextView).setOnClickListener(this);
            root.findViewById(R.id.statPointsLearnMore).setOnClickListener(this);
            bindPointsAndStats();
        }
        bindAvatarInLevelsView();
        bindEarnings();
        // This covers info that arrived before the view was recreated. On first creation info is
        // null, and binding waits for the event.
        if (info != null && !profile.isExplorer()) {
            bindLevelingAndPerksInfo();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (info == null && !profile.isExplorer()) {
            getLevelInfo();
        }
    }
    
    private void bindLevelingAndPerksInfo() {
        // The cast has no null check, so every non-explorer layout reaching here must contain
        // pointRulesView.
        PointRulesView rules = (PointRulesView) root.findViewById(R.id.pointRulesView);
        rules.setDescriptors(info.getDescriptors());
        TextView unlocks = (TextView) root.findViewById(R.id.statPointsUnlockBenefits);
        if (unlocks != null) {
            // Shows the perks of the next level, so a level-2 user reads entry 3. That entry must
            // exist, or the loop throws.
            String[] perks = info.getPerks().get(profile.getLevel()+1);
            StringBuilder perksBuilder = new StringBuilder();
            for (String perk : perks) {
                perksBuilder.append(perk).append("\n");
            }
            // delete last newline
            if (perksBuilder.length() > 0) {
                perksBuilder.delete(perksBuilder.length()-1, perksBuilder.length());
            }
            unlocks.setText(perksBuilder.toString());
        }
    }

    private void bindPointsAndStats() {
        String points = String.valueOf(profile.getPoints());
        ((TextView) root.findViewById(R.id.statPointsTextView)).setText(points);
        String totalEarnings = UiUtils.formatToUSMoney(profile.getTotalEarnings());
        ((TextView) root.findViewById(R.id.earnedMoneyTextView)).setText(totalEarnings);
        String submitted = String.valueOf(profile.getSubmittedCount());
        ((TextView) root.findViewById(R.id.statCountSubmitted)).setText(submitted);
        ((TextView) root.findViewById(R.id.statCountPremium)).setText(profile.getPremiumCount());
        ((TextView) root.findViewById(R.id.statCountNominated)).setText(profile.getNominatedCount());
        ((TextView) root.findViewById(R.id.statCountPurchased)).setText(profile.getPurchasedCount());
        
        // Only the non-pro points layout is bound to the level bar and next-level text.
        if (!profile.isPro()) {
            bindLevelBarAndNextPointStats();
        }
    }
    
    private void bindLevelBarAndNextPointStats() {
        ((LevelBar) root.findViewById(R.id.statPointsLevelBar))
            .setFillPercentage(profile.getNextLevelRatio());
        String nextLevelPoints = "" + profile.getNextLevelPoints();
        ((TextView) root.findViewById(R.id.statPointsNextTextView)).setText(nextLevelPoints);
        // levels[n + 1] names the next level, so the photographer level must be below the last
        // index of the array.
        String pointsToNextLevelText = getString(R.string.your_n_points_from_n_level, 
                profile.pointsToNextLevel(), levels[profile.getLevelPhotographer() + 1]);
                ((TextView) root.findViewById(R.id.statPointsUnlockTextView))
                .setText(pointsToNextLevelText);
    }

    private void bindAvatarInLevelsView() {
        final ImageView avatar = (ImageView) root.findViewById(R.id.statsAvatar);
        LevelsView stats = (LevelsView) root.findViewById(R.id.statsView);
        stats.setOnClickListener(this);
        final Resources res = getResources();
        stats
            .setLevel(profile.getLevel())
            .setPostDrawListener(new LevelsView.PostDrawListener() {
                @Override
                public void afterDraw(float x) {
                    // Moves the avatar's left edge to the user's circle x, as measured on the
                    // first draw. The image loads only then, shaped by the ambassador-aware circle
                    // transform.
                    avatar.setX(x);
                    CircleTransform transform = UiUtils.getAmbassadorTransform(
                            profile.isAmbassador(), res); 
                    picasso.load(profile.getAvatarUrl())
                    .transform(transform)
                    .into(avatar);
                }
            });
    }

    private void bindEarnings() {
        String total = UiUtils.formatToUSMoney(profile.getTotalEarnings());
        String requests = UiUtils.formatToUSMoney(profile.getRequestsEarnings());
        String premium = UiUtils.formatToUSMoney(profile.getPremiumEarnings());
        ((TextView) root.findViewById(R.id.totalsEarnings)).setText(total);
        ((TextView) root.findViewById(R.id.totalsRequests)).setText(requests);
        ((TextView) root.findViewById(R.id.totalsPremium)).setText(premium);
    }
    
    private void getLevelInfo() {
        // Both outcomes become sticky bus events rather than touching views in the callback. The
        // views are updated in onEventMainThread.
        service.getLevelInfo(new Callback<LevelInfo>() {
            @Override
            public void success(LevelInfo info, Response response) {
                Bus.postSticky(new LevelInfoEvent(info));
            }
            @Override
            public void failure(RetrofitError e) {
                Bus.postSticky(new LevelInfoEvent(e));
            }
        });
    }
    
    public void onEventMainThread(LevelInfoEvent event) {
        if (event.hasInfo()) {
            // Info is taken only if none is held, so a repeated delivery of the same sticky event
            // does not rebind.
            if (this.info == null) {
                this.info = event.getInfo();
                bindLevelingAndPerksInfo();
            }
        } else if (retries < 3) {
            retries += 1;
            getLevelInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statWithdrawTextView:
                getPaymentToken();
                break;
            case R.id.statPointsLearnMore:
            case R.id.statsView:
                UiUtils.addToRoot(getFragmentManager(), WebviewFragment.LevelingFragment.instance());
                break;
            case R.id.statsGetStarted:
                Bus.post(new DrawerFragment.ShowLoginProfileEvent());
                break;
        }
    }

    private void getPaymentToken() {
        // The progress dialog is shown before the request and dismissed in the PaymentTokenEvent
        // handler on both success and failure.
        ProgressFragment.instance(R.string.loading_withdraw_link).show(getFragmentManager());
        service.getPaymentToken(new Callback<PaymentToken>() {
            @Override
            public void success(PaymentToken token, Response response) {
                Bus.post(new PaymentTokenEvent(token));
            }
            @Override
            public void failure(RetrofitError error) {
                Bus.post(new PaymentTokenEvent(error));
            }
        });
    }
    
    public void onEventMainThread(PaymentTokenEvent event) {
        Bus.post(new ProgressFragment.DismissEvent());
        if (event.hasToken()) {
            String paymentsUrl = ApiUtils.buildWebPaymentsUrl(event.getToken());
            IntentUtils.viewOnWeb(paymentsUrl, getActivity());
        } else {
            UiUtils.toast(getActivity(), R.string.unable_to_start_withdrawal);
        }
    }

}
