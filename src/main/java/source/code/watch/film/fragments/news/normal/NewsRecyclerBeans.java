package source.code.watch.film.fragments.news.normal;

import source.code.watch.film.fragments.headlines.HeadlinesRecyclerBeans;

/**
 * 资讯类beans (also the rows of the topic list and of the subtype list): 头条的文章字段(标题, 摘要,
 * 时间, 子类别, 评论数, 专题)加上地点, 图片, 标签, 类型.
 */
public class NewsRecyclerBeans extends HeadlinesRecyclerBeans {

    /**
     * Location, pic and tag stay null until they are set; type starts at 0.
     */
    private String location; //地点
    private String pic; //图片
    private String tag; //标签
    private int type = 0; //类型

    /**
     * The view type is handed straight to HeadlinesRecyclerBeans.
     */
    public NewsRecyclerBeans(int viewType) {
        super(viewType);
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
}
