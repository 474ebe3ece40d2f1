/*
 * Maps a visible rectangle, given in original-image coordinates, onto a display rectangle when
 * what is drawn is a thumbnail of a cropped part of that image. The constructors check and store
 * the original, cropped and thumbnail sizes plus the crop's left and top offsets in pixels.
 * buildMatrix then chains four steps: visible area to full image, full image to cropped origin,
 * cropped to thumbnail size, and thumbnail to a center-crop fit in the display rectangle.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ClippedTileMapper implements RectMatrixMapper {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * All three start at 0,0, so their centers are simply half their sizes.
   */
  private final Rect clippedBounds = new Rect(0, 0, 0, 0);
  private final Rect thumbnailBounds = new Rect(0, 0, 0, 0);
  private final Rect originalBounds = new Rect(0, 0, 0, 0);
  private final int clipLeftPx;
  private final int clipTopPx;

  /**
   * <pre>
   * scale:
   * originalBounds->matrix->clippedBounds->matrix->thumbnailBounds->matrix->displayRect
   * origin:
   * originalBounds->clippedBounds(left-top)->thumbnailBounds->displayRect
   * </pre>
   * 原图从0,0到原图宽，高
   * 剪切后0,0到剪切后宽高
   * 缩略后 0,0到缩略后宽高
   * @param originWidth 原图的宽
   * @param originHeight 原图的高
   * @param thumbnailWidth 缩略图的宽
   * @param thumbnailHeight 缩略图的高
   * @param clipLeftPercent 裁剪左边百分比
   * @param clipTopPercent 裁剪上边百分比
   * @param clipRightPercent 裁剪右边百分比
   * @param clipBottomPercent 裁剪底边百分比
   */
  public ClippedTileMapper(
      int originWidth, int originHeight,
      int thumbnailWidth, int thumbnailHeight,
      float clipLeftPercent, float clipTopPercent, float clipRightPercent, float clipBottomPercent) {
    if(originWidth<0||originHeight<0) throw new IllegalArgumentException("originPictureWidth and originPictureHeight size must > 0.0");
    if(thumbnailWidth<0||thumbnailHeight<0) throw new IllegalArgumentException("thumbnailPictureWidth and thumbnailPictureHeight size must > 0.0");
    if(clipLeftPercent<0||clipTopPercent<0||clipRightPercent<0||clipBottomPercent<0) {
      throw new IllegalArgumentException("clipPercent must >= 0.0");
    }
    if(clipLeftPercent>=1||clipTopPercent>=1||clipRightPercent>=1||clipBottomPercent>=1) {
      throw new IllegalArgumentException("clipPercent must < 1.0");
    }
    // Each opposite pair must leave a positive share, so the cropped width and height stay above
    // zero; buildMatrix later divides by the cropped width.
    if(clipLeftPercent+clipRightPercent>=1) {
      throw new IllegalArgumentException("clipLeftPercent + clipRightPercent must < 1.0");
    }

    if(clipTopPercent+clipBottomPercent>=1) {
      throw new IllegalArgumentException("clipTopPercent + clipBottomPercent must < 1.0");
    }

    originalBounds.set(0, 0, originWidth, originHeight);
    clippedBounds.set(0, 0,
        (int) Math.ceil(originWidth * (1 - clipLeftPercent - clipRightPercent)),
        (int) Math.ceil(originHeight * (1 - clipTopPercent - clipBottomPercent)));
    thumbnailBounds.set(0, 0, thumbnailWidth, thumbnailHeight);
    // Offsets are truncated while cropped sizes round up. For example, width 1000 with left and
    // right both 0.1 gives clipLeftPx 100 and a cropped width of about ceil(1000*0.8) = 800.
    clipLeftPx = (int) (originWidth*clipLeftPercent);
    clipTopPx = (int) (originHeight*clipTopPercent);
  }

  /**
   *
   * @param originWidth 原图的宽
   * @param originHeight 原图的高
   * @param thumbnailWidth 缩略图的宽
   * @param thumbnailHeight 缩略图的高
   * @param clipRect 裁剪后的Rect
   */
  public ClippedTileMapper(int originWidth, int originHeight, int thumbnailWidth, int thumbnailHeight, Rect clipRect) {
    // Turns the crop rect into the fraction removed from each side. For example, original width
    // 1000 with clipRect left 100 and right 900 gives left 0.1 and right (1000-900)/1000 = 0.1.
    this(originWidth, originHeight,
        thumbnailWidth, thumbnailHeight,
        ((float)clipRect.left)/originWidth, ((float)clipRect.top)/originHeight,
        ((float)(originWidth - clipRect.right)/originWidth), ((float)(originHeight - clipRect.bottom)/originHeight));
  }

  @Override
  public Matrix buildMatrix(RectF visibleRectFInOriginImage, Rect displayRect) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{visibleRectFInOriginImage, displayRect}, this,
        changeQuickRedirect, false, "6c1ff158ef7311062f66e0620388c923");
    if(proxyResult != null) return (Matrix) proxyResult.result;
    Matrix matrix = new Matrix();
    // Only widths are compared, so the visible area is scaled to the original width, with height
    // following by the same factor, and its center is moved onto the original's center.
    float maxFactor = originalBounds.width()/visibleRectFInOriginImage.width();
    matrix.setScale(maxFactor,maxFactor,
        visibleRectFInOriginImage.centerX(),visibleRectFInOriginImage.centerY());
    matrix.postTranslate(
        originalBounds.centerX() - visibleRectFInOriginImage.centerX(),
        originalBounds.centerY() - visibleRectFInOriginImage.centerY());

    float dx = clipLeftPx;
    float dy = clipTopPx;

    //全图->剪切后坐标系去
    Matrix originPictureToClippedPicture = new Matrix();
    // Shifting by the crop's top-left corner puts the cropped region's origin at 0,0.
    originPictureToClippedPicture.postTranslate(-dx,-dy);

    //剪切后坐标系去->缩略后坐标系去
    Matrix clippedPictureToThumbnailPicture = new Matrix();
    // One factor taken from the widths is applied to both axes. For example, a thumbnail 400 wide
    // over a cropped width of 800 gives 0.5.
    float scale = ((float)thumbnailBounds.width())/clippedBounds.width();
    clippedPictureToThumbnailPicture.setScale( scale, scale, 0, 0);

    //缩放后(缩略图为坐标系宽高的中心)->放到displayRect
    Matrix matrix1 = new Matrix();
    // Same center-crop rule as CenterCropMapper: the inverted smaller ratio makes the thumbnail
    // cover displayRect, centered on it.
    float drMaxFactor = Math.min(
        ((float)thumbnailBounds.width())/displayRect.width(),
        ((float)thumbnailBounds.height())/displayRect.height());
    drMaxFactor = 1/drMaxFactor;
    matrix1.setScale(drMaxFactor,drMaxFactor,
        thumbnailBounds.centerX(),thumbnailBounds.centerY());
    matrix1.postTranslate(
        displayRect.centerX() - thumbnailBounds.centerX(),
        displayRect.centerY() - thumbnailBounds.centerY());

    Matrix drawMatrix = new Matrix();
    //全图->缩放后
    drawMatrix.postConcat(matrix);
    //全图->剪切后
    drawMatrix.postConcat(originPictureToClippedPicture);
    //全图->缩略后
    drawMatrix.postConcat(clippedPictureToThumbnailPicture);
    //全图->缩略后->装饰后
    drawMatrix.postConcat(matrix1);
    return drawMatrix;
  }
}
