package fennovio.optional.union;

/**
 * How a zoomable image view follows a pull-down: not at all, or moving and shrinking with it.
 */
public enum PullDownDismissStyle {
    None,
    TransitionAndScale
}
