/*
 * Keeps the user's push-notification newsgroup choices in shared preferences as one serialized
 * list under a single key. all() returns the stored list. If nothing is stored, it builds a
 * default from Config.PUSH_NEWSGROUPS with every group subscribed. save() swaps entries by tag and
 * writes the whole list back through saveAll(). Every static method first calls instance() because
 * the constructor is what assigns the static settingsKey.
 */
package ch.fensania.amavita.data.pref.dao;

import android.content.Context;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.data.pref.model.Newsgroup;
import ch.w4.util.SharedPreferencesUtils;

import com.arellomobile.android.push.utils.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class NewsgroupsDAO {
	
	private final Class<Newsgroup> model = Newsgroup.class;

    private static NewsgroupsDAO __instance;
    /**
     * Stays null until the first instance() call runs the constructor.
     */
    private static String settingsKey;

    private static NewsgroupsDAO instance() {
        if (__instance == null) {
            __instance = new NewsgroupsDAO();
        }
        return __instance;
    }
    public NewsgroupsDAO() {
        settingsKey = "newsgroups_settings";
    }

	public static ArrayList<Newsgroup> all(Context c) {
        NewsgroupsDAO.instance();
        SharedPreferencesUtils.init(c);
        String newsgroups_string = SharedPreferencesUtils.getString(settingsKey);
        ArrayList<Newsgroup> newsgroups_arrayList = new ArrayList<Newsgroup>();
        if (newsgroups_string == null) {
            // Default ids follow enum order: the first constant gets 0, the second 1, and so on. A
            // constant named FOO gets the title key "settings_pushnotifications_tag_foo".
            Integer i = 0;
            for (Config.PUSH_NEWSGROUPS newsgroup : Config.PUSH_NEWSGROUPS.values()) {
                Newsgroup newsgroup_model = new Newsgroup();
                newsgroup_model.setId(i);
                newsgroup_model.setTag(newsgroup.name());
                newsgroup_model.setTitleKey("settings_pushnotifications_tag_" + newsgroup.name().toLowerCase());
                newsgroup_model.setPushSubscription(true);
                newsgroups_arrayList.add(newsgroup_model);
                i++;
            }
        } else {
            try {
                // On IOException, the empty list created above is returned.
                newsgroups_arrayList = (ArrayList<Newsgroup>) ObjectSerializer.deserialize(newsgroups_string);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (newsgroups_arrayList.isEmpty()) {
            newsgroups_arrayList = new ArrayList<Newsgroup>();
        }

		return newsgroups_arrayList;
	}

	public static void saveAll(Context c, ArrayList<Newsgroup> modelArray) {
        NewsgroupsDAO.instance();
        // A null or empty list is never written, so the stored list cannot be cleared through this
        // method.
        if (modelArray != null && !modelArray.isEmpty()) {
            try {
                String newsgroups_string = ObjectSerializer.serialize(modelArray);
                SharedPreferencesUtils.init(c);
                SharedPreferencesUtils.edit(settingsKey, newsgroups_string);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

	}

	public static void save(Context c, Newsgroup model) {
        NewsgroupsDAO.instance();
        ArrayList<Newsgroup> modelArray = NewsgroupsDAO.all(c);
        int i = 0;
        for (Newsgroup item : modelArray) {
            // Every entry with the same tag is replaced in place. If no tag matches, the list is
            // written back unchanged and the model is not added.
            if (model.getTag().equals(item.getTag())) {
                modelArray.set(i, model);
            }
            i++;
        }
        NewsgroupsDAO.saveAll(c, modelArray);
	}
}
