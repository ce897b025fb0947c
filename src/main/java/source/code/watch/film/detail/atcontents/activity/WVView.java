/*
 * Drives a wheel picker overlay that slides down from above the screen. At construction it parses
 * the first stored Subtype row's JSON into two id/name lists, from the "news" and "shenpian"
 * arrays. click(type, id) loads one list into the picker, makes the overlay visible and slides the
 * wheel down. A tap on the overlay or a call to getVisible slides it back up, and the up listener
 * hides the overlay at the end. isShow marks an open picker so that only one close animation
 * starts.
 */
package source.code.watch.film.detail.atcontents.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Subtype;
import source.code.watch.film.detail.atcontents.activity.myviewgroup.WheelView;
import source.code.watch.film.detail.atcontents.activity.myviewgroup.WheelViewLayout;

public class WVView {
    private Detail detail = null;
    private LinearLayout wheelView_layout = null;
    private WheelViewLayout wheelPicker = null;
    /**
     * Only this inner view is animated; wheelView_layout is the full overlay that catches taps and
     * is shown or hidden.
     */
    private WheelView wheelView;
    private ZYBDb zybDb = null;
    /**
     * Both lists are filled once in set and stay empty if there is no Subtype row or its JSON
     * cannot be parsed.
     */
    private List<SubtypeData> newsData = null;
    private List<SubtypeData> piecesData = null;
    private AnimationSet setUp = null;
    private AnimationSet setDown = null;

    /**
     * True from opening until a close starts, and cleared before setUp runs, so repeated taps
     * start only one slide-up.
     */
    private boolean isShow = false;
    private boolean isClick = false;

    public WVView(FragmentActivity fragmentActivity) {
        detail = (Detail) fragmentActivity;
        init();
        set();
    }

    private void init() {
        zybDb = ZYBDb.create(detail, "zyb");
        wheelView_layout = (LinearLayout)detail.findViewById(R.id.wheelView_layout);
        wheelPicker = (WheelViewLayout)detail.findViewById(R.id.wheelPicker);
        wheelView = (WheelView)detail.findViewById(R.id.wheelView);
        newsData = new ArrayList<SubtypeData>();
        piecesData = new ArrayList<SubtypeData>();
        setUp = new AnimationSet(true);
        setDown = new AnimationSet(true);
        // setUp moves the wheel from its place to one own height above (Y 0F to -1F), and setDown
        // brings it back from -1F to 0F, each over 320 ms.
        TranslateAnimation translateAnimationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F);

        TranslateAnimation translateAnimationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0F);

        translateAnimationUp.setDuration(320);
        translateAnimationDown.setDuration(320);

        setUp.addAnimation(translateAnimationUp);
        setDown.addAnimation(translateAnimationDown);

        // Only setUp needs a listener: the overlay is made visible before setDown starts, but it
        // can only be hidden after the slide-up ends.
        setUp.setAnimationListener(new Animate());
    }

    private void set() {
        List<Subtype> list = zybDb.findAll(Subtype.class);
        // Clearing first means a repeated call rebuilds the lists and does not add to them.
        newsData.clear();
        piecesData.clear();
        if(list.size() != 0) {
            // A single try covers both arrays, so a JSONException in "news" also skips "shenpian",
            // while entries already added stay.
            try {
                JSONObject jsonObject = new JSONObject(list.get(0).getArticleSubtype());
                if(jsonObject.has("news")) {
                    JSONArray news = jsonObject.getJSONArray("news");
                    for(int i = 0; i < news.length(); i++) {
                        JSONObject object = news.getJSONObject(i);
                        SubtypeData subtypeData = new SubtypeData();
                        // Entries missing either key are skipped; for example, {"id":3} is
                        // dropped, and a non-numeric id makes getInt throw.
                        if (object.has("id") && object.has("name")) {
                            subtypeData.setId(object.getInt("id"));
                            subtypeData.setName(object.getString("name"));
                            newsData.add(subtypeData);
                        }
                    }
                }
                if (jsonObject.has("shenpian")) {
                    JSONArray pieces = jsonObject.getJSONArray("shenpian");
                    for (int i = 0; i < pieces.length(); i++) {
                        JSONObject object = pieces.getJSONObject(i);
                        SubtypeData subtypeData = new SubtypeData();
                        if (object.has("id") && object.has("name")) {
                            subtypeData.setId(object.getInt("id"));
                            subtypeData.setName(object.getString("name"));
                            piecesData.add(subtypeData);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The listener is attached even when both lists are empty.
        wheelView_layout.setOnClickListener(new Click());
    }


    private class Click implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wheelView_layout:
                    if(wheelView_layout.getVisibility() == View.VISIBLE && isShow) {
                        isShow = false;
                        wheelView.startAnimation(setUp);
                    }
                    break;
            }
        }
    }

    private class Animate implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            wheelView_layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    
    // type为标示，id为选择的位置
    public void click(int type, int id) {
        // Opens only while the overlay is INVISIBLE, which is the state the slide-up listener
        // leaves it in.
        if(wheelView_layout.getVisibility() == View.INVISIBLE && !isClick) {
            isClick = true;
            // type 0 shows the shenpian list and type 1 the news list; any other type, or an empty
            // list, leaves everything unchanged.
            if (type == 0 && piecesData.size() != 0) {
                wheelPicker.setData(type, piecesData, id);
                // The overlay must be visible before setDown starts, or the slide would not be
                // drawn.
                wheelView_layout.setVisibility(View.VISIBLE);
                isShow = true;
                wheelView.startAnimation(setDown);
            } else if (type == 1 && newsData.size() != 0) {
                wheelPicker.setData(type, newsData, id);
                isShow = true;
                wheelView_layout.setVisibility(View.VISIBLE);
                wheelView.startAnimation(setDown);
            }
            isClick = false;
        }
    }

    /**
     * This starts a close as well as reporting: it returns true only if it began the slide-up, and
     * a second call during the animation returns false because isShow is already cleared.
     */
    public boolean getVisible() {
        if (wheelView_layout.getVisibility() == View.VISIBLE && isShow) {
            isShow = false;
            wheelView.startAnimation(setUp);
            return true;
        } else {
            return false;
        }
    }
}
