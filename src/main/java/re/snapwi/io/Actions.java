package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * model object for the News items web service call
 */
public class Actions extends ItemsResponse<Action> {

	/**
	 * The JSON key "activities" holds the list; getItems returns null when it is absent.
	 */
	@SerializedName("activities")
	List<Action> actions;

	@Override
	public List<Action> getItems() {
		return actions;
	}

}
