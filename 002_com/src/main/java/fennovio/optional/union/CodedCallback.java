package fennovio.optional.union;

/**
 * Receiver of the answer to a coded submit (AccountRequestApi.submitCoded).
 */
public abstract class CodedCallback extends EventHandler<PassportBaseResponse> {
}
