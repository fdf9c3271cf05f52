/*
 * Reply body of ImagesService.getFilestackKey, exposing its single key field read-only.
 */
package re.snapwi.rest;

public class FilestackKeyResponse {
	private String key;

	public String getKey() {
		return key;
	}
}
