/*
 * Action handler fixed to GenericResult values carrying a UnionAccountResponse.
 */
package fennovio.optional.union;

public abstract class UnionSendCodeHandler extends BaseActionHandler<GenericResult<UnionAccountResponse>, UnionAccountResponse> {
}
