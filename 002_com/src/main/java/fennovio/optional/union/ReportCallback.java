package fennovio.optional.union;

/**
 * Receiver of the answer to an event report (AccountRequestApi.reportEvent).
 */
public abstract class ReportCallback extends EventHandler<PassportBaseResponse> {
}
