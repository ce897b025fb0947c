/*
 * Fills a fixed row of up to three film cells from the "result2" array of a JSON response, and
 * opens a detail screen when a cell is tapped. setView must run first: it looks up every child
 * view and attaches one click listener per cell. setPP then copies the first three array entries
 * into the numbered title, engname, summary, pic and id fields. Only while the owning XP fragment
 * reports itself visible does it call setLayout2, which shows as many cells as the array has
 * entries. restore takes the whole row off the screen again.
 */
package source.code.watch.film.fragments.xp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.xp.myviewgroup.MyImageViewThree;

public class Layout2dapter {
    /**
     * Owning fragment: it supplies visibility, the base URL for relative pictures and the activity
     * used to start the detail screen.
     */
    private XP xp = null;
    private View view = null;
    private LinearLayout layout2 = null;
    private LinearLayout layout2_1 = null;
    private LinearLayout layout2_2 = null;
    private LinearLayout layout2_3 = null;
    private MyImageViewThree three_image_1 = null;
    private MyImageViewThree three_image_2 = null;
    private MyImageViewThree three_image_3 = null;
    private TextView three_text_1_1 = null;
    private TextView three_text_1_2 = null;
    private TextView three_text_2_1 = null;
    private TextView three_text_2_2 = null;
    private TextView three_text_3_1 = null;
    private TextView three_text_3_2 = null;
    private View line = null;
    /**
     * Entry count of the last rendered array. setLayout2 picks its branch from it: 0 removes the
     * row, and 1 to 3 show that many cells.
     */
    private int num = 0;
    /**
     * Slot fields 1 to 3 map to array indexes 0 to 2 and to cells layout2_1 to layout2_3. Each
     * field is overwritten only when its key is present in the entry, so a missing key keeps the
     * value from an earlier response.
     */
    private int id1 = 0;
    private int id2 = 0;
    private int id3 = 0;
    private String title1 = null;
    private String title2 = null;
    private String title3 = null;
    private String summary1 = null;
    private String summary2 = null;
    private String summary3 = null;
    private String engname1 = null;
    private String engname2 = null;
    private String engname3 = null;
    private String pic1 = null;
    private String pic2 = null;
    private String pic3 = null;
    /**
     * Shared by all three cells, so the 1200 ms guard in Click also spans taps on different cells.
     */
    private long lastClickTime = 0L;
    private long thisClickTime = 0L;

    /**
     * The cast throws ClassCastException unless the fragment is an XP.
     */
    public Layout2dapter(Fragment fragment) {
        xp = (XP) fragment;
    }

    /**
     * Must be called before setPP or restore, because both read the views that init looks up here.
     */
    public void setView(View view) {
        this.view = view;
        init();
        init2();
    }

    private void init() {
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout2_1 = (LinearLayout) view.findViewById(R.id.layout2_1);
        layout2_2 = (LinearLayout) view.findViewById(R.id.layout2_2);
        layout2_3 = (LinearLayout) view.findViewById(R.id.layout2_3);
        three_image_1 = (MyImageViewThree) view.findViewById(R.id.three_image_1);
        three_image_2 = (MyImageViewThree) view.findViewById(R.id.three_image_2);
        three_image_3 = (MyImageViewThree) view.findViewById(R.id.three_image_3);
        three_text_1_1 = (TextView) view.findViewById(R.id.three_text_1_1);
        three_text_1_2 = (TextView) view.findViewById(R.id.three_text_1_2);
        three_text_2_1 = (TextView) view.findViewById(R.id.three_text_2_1);
        three_text_2_2 = (TextView) view.findViewById(R.id.three_text_2_2);
        three_text_3_1 = (TextView) view.findViewById(R.id.three_text_3_1);
        three_text_3_2 = (TextView) view.findViewById(R.id.three_text_3_2);
        line = view.findViewById(R.id.line);
    }

    private void init2() {
        // Each cell gets its own Click instance, but all of them write the same click-time fields.
        layout2_1.setOnClickListener(new Click());
        layout2_2.setOnClickListener(new Click());
        layout2_3.setOnClickListener(new Click());
    }

    public void setPP(String json) {
        // A null string is ignored, and a body without result2 leaves the fields and views
        // untouched.
        if (json != null) {
            try {
                JSONObject jsonObjectAll = new JSONObject(json);
                if (jsonObjectAll.has("result2")) {
                    JSONArray jsonArray = jsonObjectAll.getJSONArray("result2");
                    // Only indexes 0, 1 and 2 are copied; later entries are read but dropped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (i == 0) {
                            if (jsonObject.has("title")) {
                                title1 = jsonObject.getString("title");
                            }
                            if (jsonObject.has("engname")) {
                                engname1 = jsonObject.getString("engname");
                            }
                            if (jsonObject.has("summary")) {
                                summary1 = jsonObject.getString("summary");
                            }
                            if (jsonObject.has("pic")) {
                                pic1 = jsonObject.getString("pic");
                            }
                            // getInt throws JSONException for a non-numeric id. The catch below
                            // then skips rendering, while fields set before the failure keep their
                            // new values.
                            if (jsonObject.has("id")) {
                                id1 = jsonObject.getInt("id");
                            }
                        } else if (i == 1) {
                            if (jsonObject.has("title")) {
                                title2 = jsonObject.getString("title");
                            }
                            if (jsonObject.has("engname")) {
                                engname2 = jsonObject.getString("engname");
                            }
                            if (jsonObject.has("summary")) {
                                summary2 = jsonObject.getString("summary");
                            }
                            if (jsonObject.has("pic")) {
                                pic2 = jsonObject.getString("pic");
                            }
                            if (jsonObject.has("id")) {
                                id2 = jsonObject.getInt("id");
                            }
                        } else if (i == 2) {
                            if (jsonObject.has("title")) {
                                title3 = jsonObject.getString("title");
                            }
                            if (jsonObject.has("engname")) {
                                engname3 = jsonObject.getString("engname");
                            }
                            if (jsonObject.has("summary")) {
                                summary3 = jsonObject.getString("summary");
                            }
                            if (jsonObject.has("pic")) {
                                pic3 = jsonObject.getString("pic");
                            }
                            if (jsonObject.has("id")) {
                                id3 = jsonObject.getInt("id");
                            }
                        }
                    }
                    // While the fragment is not visible, the parsed values are stored but num is
                    // not updated and nothing is drawn. setLayout2 is reached only from here.
                    if (xp.getVisible()) {
                        // num is the full array length, not capped at three. For example, four
                        // entries give num 4, which matches no branch in setLayout2, so all three
                        // cells stay invisible.
                        num = jsonArray.length();
                        setLayout2();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from a blank state: it clears the images and hides every visible cell, then shows
     * cells 1 to num, so cells from a longer earlier response never stay on screen. Visibility is
     * changed only when it differs. layout2 and line are switched only between GONE and VISIBLE.
     */
    private void setLayout2() {
        three_image_1.setImageBitmap(null);
        three_image_2.setImageBitmap(null);
        three_image_3.setImageBitmap(null);
        if (layout2_1.getVisibility() == View.VISIBLE) {
            layout2_1.setVisibility(View.INVISIBLE);
        }
        if (layout2_2.getVisibility() == View.VISIBLE) {
            layout2_2.setVisibility(View.INVISIBLE);
        }
        if (layout2_3.getVisibility() == View.VISIBLE) {
            layout2_3.setVisibility(View.INVISIBLE);
        }
        // Zero entries remove the row and its divider from the layout (GONE) rather than just
        // hiding them.
        if (num == 0) {
            if (layout2.getVisibility() == View.VISIBLE) {
                layout2.setVisibility(View.GONE);
            }
            if (line.getVisibility() == View.VISIBLE) {
                line.setVisibility(View.GONE);
            }
        } else if (num == 1) {
            if (layout2.getVisibility() == View.GONE) {
                layout2.setVisibility(View.VISIBLE);
            }
            if (line.getVisibility() == View.GONE) {
                line.setVisibility(View.VISIBLE);
            }
            // Picture rule, repeated for each slot: the literal string "null" and values starting
            // with "http:" go to setUrl unchanged. Anything else is treated as relative and
            // prefixed with xp.getUrl(); for example, "/a.jpg" becomes xp.getUrl() + "/a.jpg".
            if (pic1.equals("null")) {
                three_image_1.setUrl(pic1);
            } else if (pic1.startsWith("http:")) {
                three_image_1.setUrl(pic1);
            } else {
                three_image_1.setUrl(xp.getUrl() + pic1);
            }
            three_text_1_1.setText(title1);
            three_text_1_2.setText(engname1);
            if (layout2_1.getVisibility() == View.INVISIBLE) {
                layout2_1.setVisibility(View.VISIBLE);
            }
        } else if (num == 2) {
            // Two entries follow the same steps as the one-entry case and add slot 2; cell 3 stays
            // invisible.
            if (layout2.getVisibility() == View.GONE) {
                layout2.setVisibility(View.VISIBLE);
            }
            if (line.getVisibility() == View.GONE) {
                line.setVisibility(View.VISIBLE);
            }
            if (pic1.equals("null")) {
                three_image_1.setUrl(pic1);
            } else if (pic1.startsWith("http:")) {
                three_image_1.setUrl(pic1);
            } else {
                three_image_1.setUrl(xp.getUrl() + pic1);
            }
            if (pic2.equals("null")) {
                three_image_2.setUrl(pic2);
            } else if (pic2.startsWith("http:")) {
                three_image_2.setUrl(pic2);
            } else {
                three_image_2.setUrl(xp.getUrl() + pic2);
            }
            three_text_1_1.setText(title1);
            three_text_1_2.setText(engname1);
            three_text_2_1.setText(title2);
            three_text_2_2.setText(engname2);
            if (layout2_1.getVisibility() == View.INVISIBLE) {
                layout2_1.setVisibility(View.VISIBLE);
            }
            if (layout2_2.getVisibility() == View.INVISIBLE) {
                layout2_2.setVisibility(View.VISIBLE);
            }
        } else if (num == 3) {
            // Three entries fill every slot in array order.
            if (layout2.getVisibility() == View.GONE) {
                layout2.setVisibility(View.VISIBLE);
            }
            if (line.getVisibility() == View.GONE) {
                line.setVisibility(View.VISIBLE);
            }
            if (pic1.equals("null")) {
                three_image_1.setUrl(pic1);
            } else if (pic1.startsWith("http:")) {
                three_image_1.setUrl(pic1);
            } else {
                three_image_1.setUrl(xp.getUrl() + pic1);
            }
            if (pic2.equals("null")) {
                three_image_2.setUrl(pic2);
            } else if (pic2.startsWith("http:")) {
                three_image_2.setUrl(pic2);
            } else {
                three_image_2.setUrl(xp.getUrl() + pic2);
            }
            if (pic3.equals("null")) {
                three_image_3.setUrl(pic3);
            } else if (pic3.startsWith("http:")) {
                three_image_3.setUrl(pic3);
            } else {
                three_image_3.setUrl(xp.getUrl() + pic3);
            }
            three_text_1_1.setText(title1);
            three_text_1_2.setText(engname1);
            three_text_2_1.setText(title2);
            three_text_2_2.setText(engname2);
            three_text_3_1.setText(title3);
            three_text_3_2.setText(engname3);
            if (layout2_1.getVisibility() == View.INVISIBLE) {
                layout2_1.setVisibility(View.VISIBLE);
            }
            if (layout2_2.getVisibility() == View.INVISIBLE) {
                layout2_2.setVisibility(View.VISIBLE);
            }
            if (layout2_3.getVisibility() == View.INVISIBLE) {
                layout2_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the row and divider with GONE. A later setPP with entries brings them back, because
     * setLayout2 re-shows them from GONE. The slot fields and num are kept.
     */
    public void restore() {
        if (layout2.getVisibility() == View.VISIBLE) {
            layout2.setVisibility(View.GONE);
        }
        if (line.getVisibility() == View.VISIBLE) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Opens Detail with the id, title and summary of the tapped cell's slot. The cell is
     * recognised by its view id, so a view with any other id falls through without action.
     */
    private class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout2_1:
                    // Debounce example: a tap at 5000 ms opens the screen, a tap at 5800 ms is
                    // ignored (800 is not above 1200), and a tap at 6300 ms opens it again.
                    // lastClickTime moves only on an accepted tap, while thisClickTime is
                    // overwritten on every tap.
                    thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime > 1200L) {
                        lastClickTime = thisClickTime;
                        // Values come from the fields at tap time, that is from the latest setPP,
                        // even one made while the fragment was hidden and the cells were not
                        // redrawn.
                        Intent intent1 = new Intent(xp.getActivity(), Detail.class);
                        intent1.putExtra("id", id1);
                        intent1.putExtra("title", title1);
                        intent1.putExtra("summary", summary1);
                        xp.getActivity().startActivity(intent1);
                    }
                    break;
                case R.id.layout2_2:
                    thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime > 1200L) {
                        lastClickTime = thisClickTime;
                        Intent intent1 = new Intent(xp.getActivity(), Detail.class);
                        intent1.putExtra("id", id2);
                        intent1.putExtra("title", title2);
                        intent1.putExtra("summary", summary2);
                        xp.getActivity().startActivity(intent1);
                    }
                    break;
                case R.id.layout2_3:
                    thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime > 1200L) {
                        lastClickTime = thisClickTime;
                        Intent intent1 = new Intent(xp.getActivity(), Detail.class);
                        intent1.putExtra("id", id3);
                        intent1.putExtra("title", title3);
                        intent1.putExtra("summary", summary3);
                        xp.getActivity().startActivity(intent1);
                    }
                    break;
            }
        }
    }
}
