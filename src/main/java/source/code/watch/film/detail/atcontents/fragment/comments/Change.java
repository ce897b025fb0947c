/*
 * Manages the background images of the comment page's header for the Comment fragment. setView
 * must come first, because it looks up the target views inside the inflated layout. load then
 * attaches fresh drawables and a grey line colour, and clear detaches the drawables again.
 */
package source.code.watch.film.detail.atcontents.fragment.comments;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import source.code.watch.film.R;

public class Change {
    private Comment comment=null;
    private View view=null;
    private View view_icon_back=null;
    private View view_right=null;
    private View line=null;
    private Drawable view_icon_back_drawable=null;
    private Drawable view_right_drawable=null;

    public Change(Fragment fragment){
        comment =(Comment)fragment;
    }

    public void setView(View view){
        this.view=view;
        init();
    }

    private void init(){
        view_icon_back=view.findViewById(R.id.view_icon_back);
        line=view.findViewById(R.id.line);
        view_right=view.findViewById(R.id.view_right);
    }

    /**
     * Each drawable is unset from its view and has its callback removed before the reference is
     * dropped. A null drawable is skipped, so calling this twice is harmless.
     */
    private void clearAll(){
        if(view_icon_back_drawable!=null){
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable=null;
        }
        if(view_right_drawable!=null){
            view_right.setBackgroundDrawable(null);
            view_right_drawable.setCallback(null);
            view_right_drawable=null;
        }
    }

    public void load(){
        // The previous images are released first, so calling load again does not leave the old
        // drawables attached.
        clearAll();
        view_icon_back_drawable=comment.getActivity().getResources().getDrawable(R.mipmap.detail_comment_back);
        view_right_drawable=comment.getActivity().getResources().getDrawable(R.mipmap.detail_comment_right);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        view_right.setBackgroundDrawable(view_right_drawable);
        line.setBackgroundColor(0xffb6b5b5);
    }

    public void clear(){
        clearAll();
    }

}
