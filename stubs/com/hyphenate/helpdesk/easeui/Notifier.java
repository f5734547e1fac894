// Stand-in for the customer-service UI's new-message notifier (com.hyphenate.helpdesk.easeui.Notifier). No agent
// messages arrive on this stand-in, so there is nothing for it to notify.
package com.hyphenate.helpdesk.easeui;

public class Notifier {
    Notifier() {
    }
}
