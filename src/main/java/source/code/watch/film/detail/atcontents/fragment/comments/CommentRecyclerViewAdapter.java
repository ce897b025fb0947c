/*
 * Fills the comment RecyclerView from a list of CommentRecyclerBeans, using each bean's viewType
 * to pick the layout. The types are -1 for an empty placeholder, 0 for a section title and 1 for a
 * comment row. Comment rows are bound with an avatar URL, the user name, the text and a formatted
 * time. Each row stores a " @name:text" tag that its button passes to the host Detail activity.
 */
package source.code.watch.film.detail.atcontents.fragment.comments;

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
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.hub.myviewgroup.MyImageView;
import source.code.watch.film.detail.atcontents.activity.myviewgroup.MyPLView;

public class CommentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Detail detail=null;
    private Comment comment=null;
    private List<CommentRecyclerBeans> commentRecyclerBeansList=null;
    private Pattern pattern=null;
    private DateFormat dateFormat=null;

    public CommentRecyclerViewAdapter(Fragment fragment){
        comment=(Comment)fragment;
        detail=(Detail)comment.getActivity();
        commentRecyclerBeansList=new ArrayList<>();
        // This pattern matches every run of non-digits, and binding removes those runs from the
        // creation time.
        pattern=Pattern.compile("\\D+");
        dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * The references are copied into this adapter's own list. Notifying the RecyclerView of the
     * change is left to the caller.
     */
    public void setCommentRecyclerBeansList(List<CommentRecyclerBeans> list){
        commentRecyclerBeansList.clear();
        for(int i=0;i<list.size();i++){
            commentRecyclerBeansList.add(list.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        RecyclerView.ViewHolder viewHolder=null;
        View view=null;
        // A viewType outside -1, 0 and 1 leaves viewHolder null.
        switch (viewType){
            case -1:
                view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null,null);
                viewHolder=new ViewHolder3(view);
                break;
            case 0:
                view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_1,null);
                viewHolder=new ViewHolder1(view);
                break;
            case 1:
                view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_2,null);
                viewHolder=new ViewHolder2(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i){
        switch (getItemViewType(i)){
            case 0:
                ViewHolder1 viewHolder1=(ViewHolder1)viewHolder;
                // The title at position 1 reads "最热评论" ("hottest comments"). Any other title row
                // reads "最新评论" ("newest comments").
                if(i==1)
                    viewHolder1.title.setText("最热评论");
                else
                    viewHolder1.title.setText("最新评论");
                break;
            case 1:
                ViewHolder2 viewHolder2=(ViewHolder2)viewHolder;
                // A header equal to "null" or starting with "http:" is passed on unchanged. Any
                // other header is treated as a path on the app's base URL; for example, "/a.jpg"
                // becomes getUrl() + "/a.jpg".
                if(commentRecyclerBeansList.get(i).getHeader().equals("null"))
                    viewHolder2.head.setUrl(commentRecyclerBeansList.get(i).getHeader());
                else if(commentRecyclerBeansList.get(i).getHeader().startsWith("http:"))
                    viewHolder2.head.setUrl(commentRecyclerBeansList.get(i).getHeader());
                else
                    viewHolder2.head.setUrl(comment.getUrl()+commentRecyclerBeansList.get(i).getHeader());
                viewHolder2.name.setText(commentRecyclerBeansList.get(i).getUsername());
                viewHolder2.summary.setText(commentRecyclerBeansList.get(i).getContent());
                // Every non-digit is stripped before parsing, so "/Date(123)/" becomes 123
                // milliseconds since the epoch. A createtime with no digits leaves an empty
                // string, and Long.parseLong throws on that.
                viewHolder2.date.setText(dateFormat.format(Long.parseLong(pattern.matcher(commentRecyclerBeansList.get(i).getCreatetime()).replaceAll(""))));
                // The tag is built from the text just set, so it matches what the row shows.
                viewHolder2.myPLView.setTag(" @"+viewHolder2.name.getText().toString()+":"+viewHolder2.summary.getText().toString());
                break;
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both the layout choice and the binding branch come from this value, so a bean's viewType
        // must be -1, 0 or 1.
        return commentRecyclerBeansList.get(position).getViewType();
    }

    @Override
    public int getItemCount(){
        return commentRecyclerBeansList.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder{
        private TextView title=null;

        public ViewHolder1(View view){
            super(view);
            title=(TextView)view.findViewById(R.id.title);
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder{
        private MyImageView head=null;
        private TextView name=null;
        private TextView summary=null;
        private TextView date=null;
        private MyPLView myPLView=null;

        public ViewHolder2(View view){
            super(view);
            head=(MyImageView)view.findViewById(R.id.head);
            name=(TextView)view.findViewById(R.id.name);
            summary=(TextView)view.findViewById(R.id.summary);
            date=(TextView)view.findViewById(R.id.date);
            myPLView=(MyPLView)view.findViewById(R.id.pl_view);
            // The listener reads the tag when it is clicked rather than when it is set, so a
            // recycled holder sends the tag of the row it currently shows.
            myPLView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detail.setPlLayoutAdapter(myPLView.getTag().toString());
                }
            });
        }
    }

    /**
     * This holder backs the empty-list placeholder and is left unbound.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder{
        public ViewHolder3(View view){
            super(view);
        }
    }
}
