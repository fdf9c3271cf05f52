/*
 * Fills each comment row with the avatar (loaded by Picasso, with a border for ambassadors), the
 * author name, the formatted creation date, the text, and a label when the author is the given
 * buyer. Tapping the row opens a popup menu whose item posts a StartReportEvent with the comment
 * id, and CommentsFragment handles that event by sending a report. Tapping the avatar posts a
 * ShowProfileEvent for users other than the logged-in one. Both listeners are set again on every
 * bind, which replaces those left by an earlier comment in a recycled row.
 */
package re.snapwi.ui.gig;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.util.List;

import re.snapwi.android.R;
import re.snapwi.event.ShowProfileEvent;
import re.snapwi.io.Comment;
import re.snapwi.ui.ListAdapter;
import re.snapwi.util.Bus;
import re.snapwi.util.DateFormatter;

public class CommentsAdapter extends ListAdapter<Comment, CommentHolder> {

    private final Picasso picasso;
    /**
     * Comments whose user id equals this value get the buyer label; CommentsFragment passes the
     * gig's user id.
     */
    private final int buyerId;
    private final int ambassadorColor;
    private final DateFormatter formatter;
    /**
     * The logged-in user's id; tapping that user's own avatar opens no profile.
     */
    private final int selfId;

    public CommentsAdapter(List<Comment> commentList, int buyerId, int selfId, Picasso picasso,
                           Context context) {
        super(commentList, R.layout.row_comment, context);
        this.buyerId = buyerId;
        this.picasso = picasso;
        // Resolved once here rather than on every bind.
        ambassadorColor = context.getResources().getColor(R.color.ambassador_border);
        formatter = new DateFormatter(context);
        this.selfId = selfId;
    }

    @Override
    protected CommentHolder createHolder(View view) {
        return new CommentHolder(view);
    }

    @Override
    protected void bindHolder(final CommentHolder holder, int position) {
        final Comment comment = holder.item;
        picasso
                .load(comment.getAvatarUrl())
                .fit()
                .placeholder(R.drawable.placeholder_leader_avatar)
                .into(holder.avatar);

        // A transparent border clears a border left on a recycled row.
        holder.avatar.setBorderColor(holder.item.isAmbassador() ? ambassadorColor : Color.TRANSPARENT);
        holder.name.setText(comment.getName());

        holder.date.setText(formatter.formatDate(comment.getCreatedAt()));
        holder.comment.setText(comment.getComment());
        // Set both ways because a recycled row may still show the label from an earlier comment.
        holder.buyer.setVisibility(comment.getUserId() == buyerId ? View.VISIBLE : View.GONE);
        holder.commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), holder.name);
                popupMenu.inflate(R.menu.report_comment);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Any menu item reports the comment, since the listener ignores which item was
                    // clicked. Returning true marks the click as handled.
                    public boolean onMenuItemClick(MenuItem item) {
                        Bus.post(new StartReportEvent(comment.getCommentId()));
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comment.getUserId() != selfId) {
                    Bus.post(new ShowProfileEvent(comment.getUserId()));
                }
            }
        });
    }


    public class StartReportEvent {
        String commentId;

        public StartReportEvent(String commentId) {
            this.commentId = commentId;
        }
    }
}
