/*
 * Feeds the comment RecyclerView from a private copy of a flat list of beans whose view type picks
 * the row: -1 is a placeholder, 0 a section title, 1 a comment. Comment rows show avatar, name,
 * text and a formatted time. Tapping a row's MyPLView passes a " @name:text" string to the Detail
 * activity. The list is replaced through setCommentRecyclerBeansList, and the caller then has to
 * notify the adapter.
 */
package source.code.watch.film.detail.tscontents.fragment.comments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.fragment.comments.CommentRecyclerBeans;
import source.code.watch.film.detail.tscontents.activity.Detail;
import source.code.watch.film.hub.myviewgroup.MyImageView;
import source.code.watch.film.detail.tscontents.activity.myviewgroup.MyPLView;

public class CommentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Detail detail = null;
    private Comment comment = null;
    private List<CommentRecyclerBeans> commentRecyclerBeansList = null;
    /**
     * Matches runs of non-digits and is used to strip a timestamp string down to its digits.
     */
    private Pattern pattern = null;
    private DateFormat dateFormat = null;

    /**
     * The fragment must be a Comment hosted in the Detail activity; either cast throws otherwise.
     */
    public CommentRecyclerViewAdapter(Fragment fragment) {
        comment = (Comment) fragment;
        detail = (Detail) comment.getActivity();
        commentRecyclerBeansList = new ArrayList<CommentRecyclerBeans>();
        pattern = Pattern.compile("\\D+");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Copies the elements, so later edits to the caller's list show only after the next call; a
     * null list throws NullPointerException.
     */
    public void setCommentRecyclerBeansList(List<CommentRecyclerBeans> list) {
        commentRecyclerBeansList.clear();
        for (int i = 0; i < list.size(); i++) {
            commentRecyclerBeansList.add(list.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            // Any view type other than -1, 0 or 1 yields a null holder.
            case -1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null, null);
                viewHolder = new ViewHolder3(v);
                break;
            case 0:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detai2_1, null);
                viewHolder = new ViewHolder1(v);
                break;
            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detai2_2, null);
                viewHolder = new ViewHolder2(v);
                break;
            default:
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                // Position 1 is the first title row in the layout HttpGetControl builds, so it
                // names the hot section and every other title row names the latest section.
                if (position == 1) {
                    viewHolder1.title.setText("最热评论");
                } else {
                    viewHolder1.title.setText("最新评论");
                }
                break;
            case 1:
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                // A header of the text "null", or one starting with http:, is passed as is. Any
                // other value is appended to the app's server URL, so "/img/a.png" becomes
                // getUrl() + "/img/a.png".
                if (commentRecyclerBeansList.get(position).getHeader().equals("null")) {
                    viewHolder2.head.setUrl(commentRecyclerBeansList.get(position).getHeader());
                } else if (commentRecyclerBeansList.get(position).getHeader().startsWith("http:")) {
                    viewHolder2.head.setUrl(commentRecyclerBeansList.get(position).getHeader());
                } else {
                    viewHolder2.head.setUrl(comment.getUrl() + commentRecyclerBeansList.get(position).getHeader());
                }
                viewHolder2.name.setText(commentRecyclerBeansList.get(position).getUsername());
                // The date line after these turns "\/Date(1400000000000)\/" into 1400000000000 and
                // formats it as yyyy-MM-dd HH:mm in the device time zone; a value with no digits
                // makes parseLong throw NumberFormatException.
                viewHolder2.summary.setText(commentRecyclerBeansList.get(position).getContent());
                // 去掉非数字字符，得到毫秒时间戳
                viewHolder2.date.setText(dateFormat.format(Long.parseLong(pattern.matcher(commentRecyclerBeansList.get(position).getCreatetime()).replaceAll(""))));
                // The tag is rebuilt from the texts just set, so a recycled holder carries the
                // reply text of the row it was last bound to.
                viewHolder2.myPLView.setTag(" @" + viewHolder2.name.getText().toString() + ":" + viewHolder2.summary.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the beans themselves, so a bean typed outside -1, 0 and 1 binds nothing.
        return commentRecyclerBeansList.get(position).getViewType();
    }


    @Override
    public int getItemCount() {
        return commentRecyclerBeansList.size();
    }


    public class ViewHolder3 extends RecyclerView.ViewHolder {

        public ViewHolder3(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private TextView title = null;

        public ViewHolder1(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private MyImageView head = null;
        private TextView name = null;
        private TextView summary = null;
        private TextView date = null;
        private MyPLView myPLView = null;

        public ViewHolder2(View itemView) {
            super(itemView);
            head = (MyImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            summary = (TextView) itemView.findViewById(R.id.summary);
            date = (TextView) itemView.findViewById(R.id.date);
            myPLView = (MyPLView) itemView.findViewById(R.id.pl_view);
            myPLView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag at click time, so it reflects whichever row this holder was
                    // last bound to.
                    detail.setPlLayoutAdapter(myPLView.getTag().toString());
                }
            });
        }
    }

}
