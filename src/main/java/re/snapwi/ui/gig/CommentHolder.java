/*
 * Holds the views of one comment row, each found once by id, so CommentsAdapter.bindHolder can
 * fill them on every bind without searching the row again.
 */
package re.snapwi.ui.gig;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import re.snapwi.android.R;
import re.snapwi.io.Comment;
import re.snapwi.ui.ListAdapter;

class CommentHolder extends ListAdapter.ViewHolder<Comment> {

    CircleImageView avatar;
    TextView name;
    TextView comment;
    View commentContainer;
    /**
     * This label is shown only when the commenter's id equals the adapter's buyerId.
     */
    View buyer;
    TextView date;


    CommentHolder(View view) {
        avatar = (CircleImageView) view.findViewById(R.id.commentAvatar);
        buyer = view.findViewById(R.id.commentBuyerTextView);
        name = (TextView) view.findViewById(R.id.commentNameTextView);
        date = (TextView) view.findViewById(R.id.commentDateTextView);
        comment = (TextView) view.findViewById(R.id.commentTextView);
        commentContainer = view.findViewById(R.id.commentContainer);
    }
}
