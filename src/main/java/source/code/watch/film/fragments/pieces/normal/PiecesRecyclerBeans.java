/*
 * Row data for the pieces lists. It takes its article fields and view type from
 * HeadlinesRecyclerBeans and adds five fields of its own.
 */
package source.code.watch.film.fragments.pieces.normal;

import source.code.watch.film.fragments.headlines.HeadlinesRecyclerBeans;

/**
 * 神片类beans (also the cards of the subtype list): 头条的文章字段(片名, 摘要, 时间, 子类别)加上
 * 英文名, 地点, 海报, 类型, 评分.
 */
public class PiecesRecyclerBeans extends HeadlinesRecyclerBeans {

    /**
     * Unlike type and prize, which start at 0, the string fields have no default and read null
     * until their setters run.
     */
    private String engname; //英文名
    private String location; //地点
    private String pic; //海报
    private int type = 0; //类型
    private float prize = 0; //评分

    /**
     * viewType is passed unchanged to the HeadlinesRecyclerBeans constructor.
     */
    public PiecesRecyclerBeans(int viewType) {
        super(viewType);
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

    public float getPrize() {
        return prize;
    }

    public void setPrize(float prize) {
        this.prize = prize;
    }
}
