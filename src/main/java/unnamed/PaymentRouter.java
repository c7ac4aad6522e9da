package unnamed;

import com.blankj.utilcode.util.StringUtils;

/**
 * The way to the payment module (red packets). The module is not part of the app here, so the
 * service in place is a plain stand-in: it says (as a toast) which payment screen it would open.
 */
public class PaymentRouter {
    /** The payment module: what follows the pay-password check of a chat (type 1 single, 2 group). */
    public interface PayService {
        void handlePayPassword(int chatType, boolean hasPayPassword, String chatId, String memberCount);
    }

    private static final PaymentRouter INSTANCE = new PaymentRouter();
    /**
     * Until setService replaces it, this only shows a toast: the red-packet text with the chat id
     * when a pay password exists, otherwise the set-password text.
     */
    private PayService service = (chatType, hasPayPassword, chatId, memberCount) -> AppToast.showToast(hasPayPassword
            ? StringUtils.getString(com.dalletor.im.chat.R.string.chat_pay_would_send_red_packet, chatId)
            : StringUtils.getString(com.dalletor.im.chat.R.string.chat_pay_would_set_password));

    public static PaymentRouter getInstance() {
        return INSTANCE;
    }

    public PayService getService() {
        return service;
    }

    /**
     * Nothing is checked: passing null makes getService return null.
     */
    public void setService(PayService service) {
        this.service = service;
    }
}
