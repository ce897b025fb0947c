/*
 * Wraps a WheelView of subtype names and opens a search screen for the subtype picked. setData
 * fills three parallel lists from the same SubtypeData items, sizes the wheel to fit the longest
 * name and scrolls it to the subtype whose id matches typeId. The wheel's select listener records
 * the index that was settled on in where. A click then starts PiecesSearch or NewsSearch with that
 * entry's id, depending on listType.
 */
package source.code.watch.film.detail.atcontents.activity.myviewgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.SubtypeData;
import source.code.watch.film.fragments.news.search.NewsSearch;
import source.code.watch.film.fragments.pieces.search.PiecesSearch;

public class WheelViewLayout extends LinearLayout {
    private WheelView wheelView;
    /**
     * This is an index into piecesList and newsList, taken from the wheel's last endSelect.
     */
    private int where = 0;
    private int fromWhere = 0;
    private ArrayList<SubtypeData> piecesList = null;
    private ArrayList<SubtypeData> newsList = null;
    private ArrayList<String> strings = null;
    private int itemLength = 0;
    private int listType = 0;
    /**
     * These two click times hold the debounce state for the wheel's click handler.
     */
    private long lastClickTime = 0;
    private long thisClickTime = 0;
    private Handler handler = null;

    public WheelViewLayout(Context context) {
        this(context, null);
    }

    public WheelViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strings = new ArrayList<String>();
        piecesList = new ArrayList<SubtypeData>();
        newsList = new ArrayList<SubtypeData>();
        handler = new Handler();
        // The lookup is posted to the message queue so that it runs after the constructor has
        // returned, which gives the parent's inflation a chance to add the child with
        // R.id.wheelView first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                wheelView = (WheelView)findViewById(R.id.wheelView);
                wheelView.setOnSelectListener(selectListener);
                wheelView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        thisClickTime = System.currentTimeMillis();
                        // Clicks that come within 1200 ms of the last accepted click are ignored,
                        // so a double tap opens only one search screen.
                        if (thisClickTime - lastClickTime > 1200) {
                            lastClickTime = thisClickTime;
                            // A listType of 0 sends the id to PiecesSearch. Any other value sends
                            // it to NewsSearch.
                            if (listType == 0) {
                                Intent intent = new Intent(getContext(), PiecesSearch.class);
                                intent.putExtra("subId", piecesList.get(where).getId());
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), NewsSearch.class);
                                intent.putExtra("subId", newsList.get(where).getId());
                                getContext().startActivity(intent);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The wheel is used directly here, so this must only be called after the posted lookup in the
     * constructor has run.
     */
    public void setData(int listType,List<SubtypeData> list,int typeId) {
        this.listType = listType;
        strings.clear();
        newsList.clear();
        piecesList.clear();
        for (int i = 0; i < list.size(); i++) {
            // If more than one item matches typeId, the last match wins. If none match, fromWhere
            // keeps its earlier value.
            if (list.get(i).getId() == typeId)
                this.fromWhere = i;
            newsList.add(list.get(i));
            piecesList.add(list.get(i));
            strings.add(list.get(i).getName());
            // itemLength is not reset in this method, so it holds the longest trimmed name seen
            // across every setData call.
            if(list.get(i).getName().trim().length()>itemLength)
                itemLength = list.get(i).getName().trim().length();
        }
        wheelView.setData(strings);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The width is text_size times the longest name plus one. For example, a text size
                // of 14 px and a longest name of 4 characters give 14 × 5 = 70 px.
                wheelView.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.text_size)*(itemLength+1),LayoutParams.MATCH_PARENT));
                wheelView.setDefault(fromWhere);
            }
        });
    }

    /**
     * Only endSelect is acted on; the updates sent while the wheel is still turning are ignored.
     */
    private WheelView.OnSelectListener selectListener = new WheelView.OnSelectListener() {
        @Override
        public void selecting(int id, String text) {
        }

        @Override
        public void endSelect(int id, String text) {
            where = id;
        }
    };
}
