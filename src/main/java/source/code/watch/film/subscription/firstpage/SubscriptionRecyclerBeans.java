/*
 * Holds one subscription row for the list adapter: the view type fixed at construction, the
 * subscription id, and a select value that HttpGetControl sets to 1 for every fetched row.
 */
package source.code.watch.film.subscription.firstpage;

public class SubscriptionRecyclerBeans {
    public static final int Y_TYPE=0;
    private int viewType;

    private int subscriptionId;
    private int select;

    public SubscriptionRecyclerBeans(int viewType){
        this.viewType=viewType;
    }

    public int getViewType(){
        return this.viewType;
    }

    public int getSubscriptionId(){
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId){
        this.subscriptionId=subscriptionId;
    }

    public int getSelect(){
        return this.select;
    }

    public void setSelect(int select){
        this.select=select;
    }
}
