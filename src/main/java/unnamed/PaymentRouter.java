package unnamed;

/** The way to the payment module (red packets): it registers its service; without one nothing is paid. */
public class PaymentRouter {
    /** The payment module: what follows the pay-password check of a chat (type 1 single, 2 group). */
    public interface PayService {
        void handlePayPassword(int chatType, boolean hasPayPassword, String chatId, String memberCount);
    }

    private static final PaymentRouter INSTANCE = new PaymentRouter();
    private PayService service = (chatType, hasPayPassword, chatId, memberCount) -> LiveLog.showToastRes(
            com.dalletor.im.chat.R.string.common_operate_fail);

    public static PaymentRouter getInstance() {
        return INSTANCE;
    }

    public PayService getService() {
        return service;
    }

    public void setService(PayService service) {
        this.service = service;
    }
}
