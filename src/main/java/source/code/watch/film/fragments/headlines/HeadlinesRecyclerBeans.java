/*
 * Holds one headlines list row and formats its age for display. setCreatetime keeps only the
 * digits of the incoming time. getCreatetime turns that number into an age label relative to the
 * current clock and, as a side effect, stores the whole hours in yqTime, which getYqTime then
 * returns, so the two must be called in that order.
 */
package source.code.watch.film.fragments.headlines;

import java.util.regex.Pattern;

/**
 * 头条类beans
 */
public class HeadlinesRecyclerBeans {

    /**
     * Row layout selectors read by the adapter through getItemViewType. The adapter also handles
     * -1 as an empty row.
     */
    public static final int Y_TYPE = 1; //Y类型
    public static final int Z_TYPE = 2; //Z类型


    private int articleId; //文章Id
    private String title; //标题
    private String summary; //摘要
    private String createtime; //时间
    private int category = 0; //类别
    private int subtypeId; //子类别Id
    private String subtypeName; //子类别名称
    private int sharecount = 0; //转发数量
    private int commentcount = 0; //评论数量
    private boolean istopic = false; //是否专题

    private Pattern pattern = null;
    private long time = 0;
    private int yqTime = 0;

    private int viewType; //控件类型

    public HeadlinesRecyclerBeans(int viewType){
        this.viewType = viewType;
        // Matches each run of non-digits, so setCreatetime turns "a12b34" into "1234".
        pattern = Pattern.compile("\\D+");
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getJustTitle(){return title;}

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreatetime() {
        // createtime must hold at least one digit, because Long.parseLong throws on an empty or
        // null string.
        time = System.currentTimeMillis() - Long.parseLong(createtime);

        String string = "0m";

        if (time <= 0) {
            string = "0m";
            yqTime = 0;
        } else if (time / 1000 / 60 < 60) {
            yqTime = Integer.parseInt(String.valueOf(time / 1000 / 60 / 60));
            string = time / 1000 / 60 + "m";
        } else if (time / 1000 / 60 >= 60 && time / 1000 / 60 / 60 < 72) {
            yqTime = Integer.parseInt(String.valueOf(time / 1000 / 60 / 60));
            string = time / 1000 / 60 / 60 + "h";
        } else {
            yqTime = Integer.parseInt(String.valueOf(time / 1000 / 60 / 60));
            string = time / 1000 / 60 / 60 / 24 + "d";
        }

        return string;
    }
    /**
     * Returns the digits-only creation value itself, not an age.
     */
    public long getTime(){
        return Long.parseLong(createtime);
    }
    public int getYqTime(){
        return yqTime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = pattern.matcher(createtime).replaceAll("");
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubtypeId() {
        return subtypeId;
    }

    public void setSubtypeId(int subtypeId) {
        this.subtypeId = subtypeId;
    }

    public String getSubtypeName() {
        return subtypeName;
    }

    public void setSubtypeName(String subtypeName) {
        this.subtypeName = subtypeName;
    }

    public int getSharecount() {
        return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    public String getCommentcount() {
        return String.valueOf(commentcount);
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public boolean getIstopic() {
        return istopic;
    }

    public void setIstopic(boolean istopic) {
        this.istopic = istopic;
    }
}
