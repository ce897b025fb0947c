/*
 * Links a subscription type id to a last article id; the row id has only a getter, so under ZYBDb
 * it is set by save or query.
 */
package source.code.watch.film.data;

/**
 * 每个订阅类型看到的最新文章 id
 */
public class SubscriptionId {
	private int id;
	private int subscriptionId;
	private int lastId;

	public SubscriptionId() {
	}

	public int getId() {
		return id;
	}

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(int subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public int getLastId() {
		return lastId;
	}

	public void setLastId(int lastId) {
		this.lastId = lastId;
	}

}
