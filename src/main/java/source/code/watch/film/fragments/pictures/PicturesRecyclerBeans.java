/*
 * Holds one row of the picture list: either a single picture in the fields ending in 1, or two
 * pictures side by side with the second in the fields ending in 2. HttpGetControl fills rows from
 * JSON and reads ids back through the getters; viewType says which kind of row it is.
 */
package source.code.watch.film.fragments.pictures;

public class PicturesRecyclerBeans {



    /**
     * Y_TYPE marks a single-picture row. Paired rows are given view type 2 through setViewType,
     * equal to Z_TYPE, and the list's placeholder entry uses -1.
     */
    public static final int Y_TYPE=1;
    public static final int Z_TYPE=2;

    /**
     * Set in the constructor; HttpGetControl changes it only when building a paired row.
     */
    private int viewType;

    private String Title1;
    private String CreateTime1;
    private String Pic1;
    private int Heigh1;
    private int Width1;
    /**
     * Id1 and Id2 feed fromId in HttpGetControl, which uses Id2 for paired rows.
     */
    private int Id1;
    private int Type1;

    /**
     * Second-picture fields stay null or 0 unless the row is a pair.
     */
    private String Title2;
    private String CreateTime2;
    private String Pic2;
    private int Heigh2;
    private int Width2;
    private int Id2;
    private int Type2;


    public PicturesRecyclerBeans(int viewType)
    {
        this.viewType=viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle1() {
        return Title1;
    }

    public void setTitle1(String title1) {
        Title1 = title1;
    }

    public String getPic2() {
        return Pic2;
    }

    public void setCreateTime1(String createTime1) {
        CreateTime1 = createTime1;
    }

    public String getPic1() {
        return Pic1;
    }

    public int getHeigh1() {
        return Heigh1;
    }

    public int getHeigh2() {
        return Heigh2;
    }

    public int getId1() {
        return Id1;
    }

    public int getId2() {
        return Id2;
    }

    public int getType1() {
        return Type1;
    }

    public int getType2() {
        return Type2;
    }

    public int getWidth1() {
        return Width1;
    }

    public int getWidth2() {
        return Width2;
    }

    public String getCreateTime1() {
        return CreateTime1;
    }

    public String getCreateTime2() {
        return CreateTime2;
    }

    public String getTitle2() {
        return Title2;
    }

    public void setCreateTime2(String createTime2) {
        CreateTime2 = createTime2;
    }

    public void setHeigh1(int heigh1) {
        Heigh1 = heigh1;
    }

    public void setTitle2(String title2) {
        Title2 = title2;
    }

    public void setHeigh2(int heigh2) {
        Heigh2 = heigh2;
    }

    public void setId1(int id1) {
        Id1 = id1;
    }

    public void setId2(int id2) {
        Id2 = id2;
    }

    public void setPic1(String pic1) {
        Pic1 = pic1;
    }

    public void setPic2(String pic2) {
        Pic2 = pic2;
    }

    public void setType1(int type1) {
        Type1 = type1;
    }

    public void setType2(int type2) {
        Type2 = type2;
    }

    public void setWidth1(int width1) {
        Width1 = width1;
    }

    public void setWidth2(int width2) {
        Width2 = width2;
    }
}
