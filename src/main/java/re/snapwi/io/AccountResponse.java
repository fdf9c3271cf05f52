package re.snapwi.io;

/**
 * Reply to createaccount: result and error, as every ResultResponse.
 */
public class AccountResponse extends ResultResponse {
}
