package source.code.watch.film.fragments.pieces.normal;

import java.util.regex.Pattern;

/**
 * 神片类beans (also the cards of the subtype list)
 */
public class PiecesRecyclerBeans {

    private int articleId; //文章Id
    private String title; //片名
    private String summary; //摘要
    private String engname; //英文名
    private String location; //地点
    private String pic; //海报
    private int type = 0; //类型
    private String createtime; //时间
    private int subtypeId; //子类别Id
    private String subtypeName; //子类别名称
    private float prize = 0; //评分

    private Pattern pattern = null;

    private int viewType; //控件类型

    public PiecesRecyclerBeans(int viewType) {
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

    public String getEngname() {
        return engname;
    }

    public void setEngname(String engname) {
        this.engname = engname;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public float getPrize() {
        return prize;
    }

    public void setPrize(float prize) {
        this.prize = prize;
    }
}
