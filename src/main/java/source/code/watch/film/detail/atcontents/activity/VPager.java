/*
 * Builds a three-page pager inside Detail: index 0 is an empty placeholder, 1 holds the content
 * fragment and 2 holds the comments, and it opens on page 1. Selecting page 0, by swipe or by
 * goBack, finishes the activity, so leaving works as a swipe to the left. Scroll state from the
 * pager's own drags, and from child views through setChildScrolling, is passed to MyViewPager.
 */
package source.code.watch.film.detail.atcontents.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.myviewgroup.MyViewPager;
import source.code.watch.film.detail.atcontents.fragment.comments.Comment;
import source.code.watch.film.detail.atcontents.fragment.contents.Content;
import source.code.watch.film.detail.atcontents.fragment.nulls.Nulls;

public class VPager {
    private Detail detail = null;
    private MyViewPager myViewPager = null;
    private VPagerAdapter vPagerAdapter = null;
    private List<Fragment> fragmentList = null;
    
    private Nulls nulls = null; //占位符
    private Content content = null; //内容
    private Comment comment = null; //评论

    private MyLog myLog = null;

    public VPager(FragmentActivity fragmentActivity) {
        detail = (Detail) fragmentActivity;
        init();
        // The order matters: init creates the fragments, setFragmentList fixes their indexes by
        // insertion order, and init2 installs the adapter.
        setFragmentList();
        init2();
    }

    private void init() {
        myLog = new MyLog();
        vPagerAdapter = new VPagerAdapter(detail.getSupportFragmentManager());
        myViewPager = (MyViewPager) detail.findViewById(R.id.myViewPager);
        fragmentList = new ArrayList<Fragment>();
        nulls = new Nulls();
        content = new Content();
        comment = new Comment();
    }

    private void setFragmentList() {
        fragmentList.add(nulls);
        fragmentList.add(content);
        fragmentList.add(comment);
    }

    private void init2() {
        vPagerAdapter.setFragmentList(fragmentList);
        // With a limit of 1, both neighbours of the content page stay created while it is current.
        myViewPager.setOffscreenPageLimit(1);
        myViewPager.setAdapter(vPagerAdapter);
        myViewPager.setOnPageChangeListener(new PageListener());
        // false jumps straight to content without an animated scroll across the placeholder.
        myViewPager.setCurrentItem(1, false);
    }
    //把子控件是否在滑动的状态传给自定义ViewPager
    public void setChildScrolling(boolean boo) {
        myViewPager.setChildScrolling(boo);
    }
    //获取评论界面Fragment
    public Comment getComment() {
        return comment;
    }
    //获取内容界面Fragment
    public Content getContent() {
        return content;
    }
    //退回到上一页
    public void goBack() {
        myLog.e("myViewPager", "" + myViewPager.getCurrentItem());
        // From page 1 this selects page 0, which finishes the activity; ViewPager clamps -1 to 0.
        myViewPager.setCurrentItem(myViewPager.getCurrentItem() - 1, true);
    }
    //前进到下一页
    public void goFont() {
        // With three pages, calling this from index 2 clamps and stays on the comments page.
        myViewPager.setCurrentItem(myViewPager.getCurrentItem() + 1, true);
    }
    //选中占位符页面时结束本页；只有用户拖动时标记为正在滑动，空闲和放手后的自动滑动状态都标记为未滑动
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            if(i == 0) {
                detail.finish();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // The values match ViewPager's constants: 0 is SCROLL_STATE_IDLE, 1 is DRAGGING and 2
            // is SETTLING.
            if (i == 0 || i == 2) {
                myViewPager.setScrolling(false);

            } else {
                myViewPager.setScrolling(true);
            }
        }
    }
}
