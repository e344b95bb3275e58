/*
 * Holds one push newsgroup as a plain serializable bean: id, tag, titleKey and the subscription
 * flag.
 */
package ch.fensania.amavita.data.pref.model;

import java.io.Serializable;

/**
 * One push newsgroup and whether the user subscribed to it; NewsgroupsDAO keeps the list serialized.
 */
public class Newsgroup implements Serializable {
	/**
	 * Held fixed, so stored lists still deserialize after a rebuild; an incompatible field change
	 * without raising it makes older stored data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String tag;
	private String titleKey;
	/**
	 * A primitive boolean, so a new Newsgroup starts unsubscribed.
	 */
	private boolean pushSubscription;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTitleKey() {
		return titleKey;
	}
	public void setTitleKey(String titleKey) {
		this.titleKey = titleKey;
	}
	public boolean getPushSubscription() {
		return pushSubscription;
	}
	public void setPushSubscription(boolean pushSubscription) {
		this.pushSubscription = pushSubscription;
	}
}
