/*
 * Shows a gig's comments in a list, loads them in pages of 40, and lets the user post a comment or
 * report one. Network callbacks do not touch the views; they post sticky CommentsEvent results on
 * the bus. onEventMainThread keeps only the events for this gig, merges and sorts their comments,
 * and removes each event. offset counts the comments received so far and is where the next request
 * starts. fetchingNextSet blocks a second load while one is in flight, and a non-null nextUrl
 * allows another page when the list reaches its top. Reports go out through ReportCommentCallback
 * and come back as ReportedCommentEvent.
 */
package re.snapwi.ui.gig;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import re.snapwi.App;
import re.snapwi.android.R;
import re.snapwi.cache.SessionController;
import re.snapwi.event.CommentsEvent;
import re.snapwi.io.Comment;
import re.snapwi.io.CommentResponse;
import re.snapwi.io.Comments;
import re.snapwi.io.Gig;
import re.snapwi.io.Profile;
import re.snapwi.io.ReportComment;
import re.snapwi.rest.ReportCommentCallback;
import re.snapwi.rest.UserService;
import re.snapwi.ui.ProgressFragment;
import re.snapwi.ui.StickyBusFragment;
import re.snapwi.ui.widget.RetryLayout;
import re.snapwi.util.Bus;
import re.snapwi.util.UiUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that displays comments for a Gig
 */
public class CommentsFragment extends StickyBusFragment
        implements View.OnClickListener, AbsListView.OnScrollListener {
    public static final String TAG = "re.snapwi.ui.gig.CommentsFragment";
    RetryLayout flipper;
    TextView emptyView;
    ListView listView;
    CommentsAdapter adapter;
    Toolbar toolbar;
    EditText commentEditText;

    /**
     * Number of comments received so far, used as the start index of the next page; for example,
     * two full pages leave it at 80.
     */
    int offset;
    /**
     * True from the moment a request is sent until its CommentsEvent for this gig is handled,
     * whether it succeeded or failed.
     */
    boolean fetchingNextSet;
    /**
     * Only checked for null; the request itself is built from offset, not from this URL.
     */
    String nextUrl;
    String gigId;
    String mTypeForPM;
    Gig gig;
    Profile loginProfile;
    ArrayList<Comment> comments;

    @Inject
    Picasso picasso;
    @Inject
    UserService service;
    @Inject
    SessionController session;

    public static Fragment instance(Gig gig, String typeForPM) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BannerUrlKey", gig);
        bundle.putString("UserTypeKey", typeForPM);
        final CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).component().inject(this);
        loginProfile = session.getProfile();
        Icepick.restoreInstanceState(this, savedInstanceState);
        gig = getArguments().getParcelable("BannerUrlKey");
        mTypeForPM = getArguments().getString("UserTypeKey");
        gigId = gig.getId();
        getTypeThread(gig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        flipper = new RetryLayout(getActivity());
        flipper.fadeTransitions().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry view is only shown when no comments have loaded, so this repeats the
                // first request.
                getComments();
            }
        });
        flipper.setBackgroundColor(Color.WHITE);
        flipper.setMainContent(inflater.inflate(R.layout.fragment_comments, flipper, false));

        toolbar = (Toolbar) flipper.findViewById(R.id.gigCommentsToolBar);

        listView = (ListView) flipper.findViewById(R.id.commentsListView);
        listView.setOnScrollListener(this);

        emptyView = (TextView) flipper.findViewById(R.id.emptyTextView);
        emptyView.setText(R.string.no_comments);
        emptyView.setVisibility(View.VISIBLE);

        commentEditText = (EditText) flipper.findViewById(R.id.commentEditText);

        flipper.findViewById(R.id.commentSendImageView).setOnClickListener(this);

        toolbar.setTitle(R.string.comments);
        toolbar.setSubtitle(gig.getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        ImageView imageView = (ImageView) flipper.findViewById(R.id.commentBannerImageView);
        picasso.load(gig.getLargeCoverImageUrl()).into(imageView);

        // When the view is recreated while the fragment keeps its fields, comments already loaded
        // are bound again without a new request.
        if (comments != null) {
            bindComments();
        }
        return flipper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page only when nothing is loaded and no request is pending, so
        // resuming after a load does not fetch again.
        if (comments == null && !fetchingNextSet) {
            getComments();
        }
    }

    private void getComments() {
        fetchingNextSet = true;
        service
                .getGigComments(40, offset, gigId, mTypeForPM, new Callback<Comments>() {
                    @Override
                    public void success(Comments comments, Response response) {

                        // Results are posted as sticky events and removed by the handler after
                        // use, so this callback never touches the views directly.
                        Bus.postSticky(new CommentsEvent(comments, response, gigId));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Bus.postSticky(new CommentsEvent(error, gigId));
                    }
                });
    }

    public void onEventMainThread(CommentsEvent event) {
        if (event.isMatching(gigId)) {
            if (event.hasError()) {
                // A failed later page leaves the shown list as it is; only a failed first load
                // swaps in the retry view.
                if (comments == null) {
                    flipper.showRetry();
                }
            } else {
                if (comments == null) {
                    comments = (ArrayList<Comment>) event.getItems();
                    Collections.sort(comments);
                    bindComments();
                } else {
                    comments.addAll(event.getItems());
                    Collections.sort(comments);
                    adapter.notifyDataSetChanged();
                    // Jumps to the row whose index equals the number of new comments. When those
                    // comments sort ahead of the existing ones, the row that was on top stays in
                    // view: for example, 40 older comments added above 40 shown ones select row
                    // 40.
                    listView.setSelection(event.getItems().size());
                }
                offset += event.getItems().size();
                nextUrl = event.getNextUrl();
            }
            // Cleared on success and on failure alike, so scrolling or the retry button can start
            // another request.
            fetchingNextSet = false;
        }
        Bus.removeStickyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any CommentsEvent still held by the bus when the fragment goes away.
        Bus.removeStickyEvent(CommentsEvent.class);
    }

    private void bindComments() {
        adapter = new CommentsAdapter(comments, gig.getUserId(), loginProfile.getUserId(), picasso, getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        flipper.showContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int i2, int i3) {
        // Row 0 being the first visible row means the list is at its top, which is where the next
        // page is requested. onScroll fires often, so fetchingNextSet stops duplicate requests.
        if (firstVisibleItem == 0 && !fetchingNextSet) {
            if (nextUrl != null) {
                getComments();
            }
        }
    }

    @Override
    public void onClick(View view) {
        String comment = commentEditText.getText().toString().trim();
        if (!comment.isEmpty()) {
            postComment(comment);
        }
    }

    /**
     * Example: a gig whose user-type list holds exactly one value makes that value the type; with
     * zero or several values, the type from the arguments is kept.
     */
    private void getTypeThread(Gig gig) {
        if (gig.getAlUserType().size() == 1) {
            mTypeForPM = gig.getAlUserType().get(0);
        }
    }

    public void onEventMainThread(CommentsAdapter.StartReportEvent event) {
        UiUtils.toast(getActivity(), R.string.reporting_comment, Toast.LENGTH_SHORT);
        service.reportComment(new ReportComment(event.commentId), new ReportCommentCallback(gigId));
    }

    public void onEventMainThread(ReportCommentCallback.ReportedCommentEvent event) {
        if (event.matches(gigId)) {
            if (event.commentWasReported()) {
                UiUtils.toast(getActivity(), R.string.reported);
            } else {
                String errorMessage;
                if(event.hasError()){
                    errorMessage = event.getError();
                } else {
                    errorMessage = getString(R.string.could_not_report_comment);
                }
                UiUtils.toast(getActivity(), errorMessage);
            }
        }
        Bus.removeStickyEvent(event);
    }

    private void postComment(final String comment) {


        String jsonComment = GigUtils.buildJsonComment(gigId, comment, false);

        // A progress dialog is shown while posting, and both callback paths post
        // ProgressFragment.DismissEvent to close it.
        ProgressFragment.instance(R.string.posting_message).show(getFragmentManager());
        service.postGigComment(jsonComment, mTypeForPM, new Callback<CommentResponse>() {
            @Override
            public void success(CommentResponse commentResponse, Response response) {

                // A response without an id counts as a failure. On success, the comment is built
                // locally from the login profile, the new id and the text, then added to the
                // adapter without reloading the list. The input is cleared only in this case, so
                // text from a failed post stays for another try.
                if (commentResponse.hasId()) {
                    adapter.addItem(GigUtils.buildComment(loginProfile,
                            commentResponse.getId(), comment)
                    );
                    adapter.notifyDataSetChanged();
                    commentEditText.setText("");
                } else {
                    UiUtils.toast(getActivity(), R.string.unable_to_post_message);
                }
                Bus.post(new ProgressFragment.DismissEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                UiUtils.toast(getActivity(), R.string.unable_to_post_message);
                Bus.post(new ProgressFragment.DismissEvent());
            }
        });
    }
}
