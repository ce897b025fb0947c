package source.code.watch.film.fragments.xp;

/**
 * One banner page: pic "null" means no image.
 */
public class PagerBeans {

    private int id = 0;
    private String title = "";
    private String summary = "";
    private String engname = "";
    private String pic = "null";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
