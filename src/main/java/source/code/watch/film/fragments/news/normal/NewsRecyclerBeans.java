package source.code.watch.film.fragments.news.normal;

import java.util.regex.Pattern;

/**
 * 资讯类beans (also the rows of the topic list and of the subtype list)
 */
public class NewsRecyclerBeans {

    private int articleId; //文章Id
    private String title; //标题
    private String summary; //摘要
    private String location; //地点
    private String pic; //图片
    private String createtime; //时间
    private int subtypeId; //子类别Id
    private String subtypeName; //子类别名称
    private String tag; //标签
    private int type = 0; //类型
    private int commentcount = 0; //评论数量
    private boolean istopic = false; //是否专题

    private Pattern pattern = null;
    private long time = 0;

    private int viewType; //控件类型

    public NewsRecyclerBeans(int viewType) {
        this.viewType = viewType;
        // Matches every run of non-digits; setCreatetime strips them so only digits reach
        // Long.parseLong.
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

    public String getJustTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreatetime() {
        // Age from an epoch-ms createtime: minutes below an hour, hours below 72 h, else days.
        time = System.currentTimeMillis() - Long.parseLong(createtime);

        String string = "0m";

        if (time <= 0) {
            string = "0m";
        } else if (time / 1000 / 60 < 60) {
            string = time / 1000 / 60 + "m";
        } else if (time / 1000 / 60 / 60 < 72) {
            string = time / 1000 / 60 / 60 + "h";
        } else {
            string = time / 1000 / 60 / 60 / 24 + "d";
        }

        return string;
    }

    public long getTime() {
        return Long.parseLong(createtime);
    }

    public void setCreatetime(String createtime) {
        // Keeps digits only, e.g. "/Date(1400000000000)/" -> "1400000000000".
        this.createtime = pattern.matcher(createtime).replaceAll("");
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
