package source.code.watch.film.fragments.xp;

/**
 * One banner page: a new film with its picture; pic "null" means no image.
 */
public class PagerBeans extends MoviesBeans {

    /**
     * The default is the text "null", the same marker as a missing image.
     */
    private String pic = "null";

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
