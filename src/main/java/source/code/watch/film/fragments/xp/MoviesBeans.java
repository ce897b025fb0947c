package source.code.watch.film.fragments.xp;

/**
 * One row of the new-film list; the row shows title and engname side by side.
 */
public class MoviesBeans {

    /**
     * Fields start at 0 and empty strings, so unset fields never read as null.
     */
    private int id = 0;
    private String title = "";
    private String summary = "";
    private String engname = "";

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
}
