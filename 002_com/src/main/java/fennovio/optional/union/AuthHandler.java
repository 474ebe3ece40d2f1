/*
 * Base for handlers that turn a successful sign-in bundle into a login or bind request; a
 * HandlerFactory builds each instance around one controller.
 */
package fennovio.optional.union;

import android.os.Bundle;

/**
 * 统一处理登录/绑定返回值的类
 */
public abstract class AuthHandler {
    /**
     * Exactly one of these two fields is non-null after construction; TokenAuthHandler checks the
     * one it needs and does nothing when it is null.
     */
    BindController bindController;
    LoginController loginController;

    AuthHandler(BindController bindController) {
        this.bindController = bindController;
        loginController = null;
    }

    AuthHandler(LoginController loginController) {
        this.loginController = loginController;
        bindController = null;
    }

    /**
     * 处理登录回调
     */
    abstract void login(Bundle bundle);

    /**
     * 处理绑定回调
     */
    abstract void bind(Bundle bundle);

    /**
     * 登录结束后释放资源
     */
    abstract void releaseLogin();

    /**
     * 绑定结束后释放资源
     */
    abstract void releaseBind();

    public static interface HandlerFactory {

        AuthHandler create(BindController controller);

        AuthHandler create(LoginController controller);
    }
}
