/*
 * Assigns the given controller straight to the service's package-visible field.
 */
package re.snapwi.notification;

public final class PnRegisterIntentService_MembersInjector {
  public static void injectController(PnRegisterIntentService instance, PnRegistrationController controller) {
    instance.controller = controller;
  }
}
