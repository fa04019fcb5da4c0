/*
 * Robolectric tests of the personal centre after logging in as 13800000001: its QR dialog is
 * decoded with ZXing, merchant numbers are typed or scanned into the merchant dialog, and its
 * links and logout are followed. The scanner test drives ZingCodeActivity by hand, calling the
 * surface callbacks, reading the private camera field and feeding preview frames built by frame()
 * from ZingCodeManager's own QR image, then hands the scanner's result back to the centre.
 */
package com.brabelia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;

import com.brabelia.client.activity.BalanceActivity;
import com.brabelia.client.activity.MessageActivity;
import com.brabelia.client.activity.MyCenterActivity;
import com.brabelia.client.activity.OrderListActivity;
import com.brabelia.client.activity.ProductActivity;
import com.brabelia.client.activity.SettingsActivity;
import com.brabelia.client.activity.ZingCodeActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.base.ZingCodeManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The personal centre (QR code, merchant code typed or scanned, links, logout) and the QR scanner. */
public class MyCenterTest extends Robo {

	@Test
	public void myQrCode() throws Exception {
		MyCenterActivity c = center();
		c.findViewById(R.id.rel_qrcode).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		// getPixels fills one ARGB int per pixel, row by row with the width as stride, the layout
		// RGBLuminanceSource expects.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// HybridBinarizer turns luminance into black and white before QRCodeReader decodes;
		// without a readable code, decode throws.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertEquals("13800000001", text);
		d.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void merchantCodeTyped() {
		MyCenterActivity c = center();
		c.findViewById(R.id.right_img).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText field = d.findViewById(R.id.dialog_text);
		assertEquals("请输入商户编号", toastAfter(d.findViewById(R.id.dialog_confirm))); // empty field: its hint
		field.setText("13900000099");
		// A number no merchant has gives a toast and starts no activity.
		assertEquals("商家不存在", toastAfter(d.findViewById(R.id.dialog_confirm)));
		assertNull(shadowOf(c).getNextStartedActivity());
		field.setText("13900000003");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("3", opened(c, ProductActivity.class).getStringExtra("txtID"));
	}

	/** The scan button opens the scanner; one camera frame with a QR code returns its text, which is looked up. */
	@Test
	public void merchantCodeScanned() {
		MyCenterActivity c = center();
		c.findViewById(R.id.right_img).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_other).performClick();
		Intent scan = opened(c, ZingCodeActivity.class);

		ZingCodeActivity z = Robolectric.buildActivity(ZingCodeActivity.class, scan).setup().get();
		SurfaceHolder holder = ((SurfaceView) z.findViewById(R.id.surface_view)).getHolder();
		// The fake surface does not call its callbacks itself, so each registered one is called
		// here as a real surface would on creation.
		for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) z.findViewById(R.id.surface_view)).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
		// camera is read only after surfaceCreated ran, and the frames below take its preview
		// size.
		Camera camera = ReflectionHelpers.getField(z, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		assertFalse(z.isFinishing()); // no code in that frame: waits for the next
		shadowOf(camera).invokePreviewCallback(frame("13900000003", size.width, size.height));
		// A frame with a code finishes the scanner with RESULT_OK and releases the camera.
		assertTrue(z.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());

		// The scanner's result goes back to the request the centre started, which fills the dialog
		// field and looks the number up.
		shadowOf(c).receiveResult(scan, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
		assertEquals("13900000003", ((EditText) d.findViewById(R.id.dialog_text)).getText().toString());
		assertEquals("3", opened(c, ProductActivity.class).getStringExtra("txtID"));
	}

	@Test
	public void linksAndLogout() {
		MyCenterActivity c = center();
		int[] ids = { R.id.rel_indent, R.id.rel_balance, R.id.rel_message, R.id.settings };
		Class<?>[] to = { OrderListActivity.class, BalanceActivity.class, MessageActivity.class, SettingsActivity.class };
		Intent i = null;
		for (int k = 0; k < ids.length; k++) {
			c.findViewById(ids[k]).performClick();
			// i keeps the last Intent, the one for SettingsActivity, used to build the settings
			// screen below.
			i = opened(c, to[k]);
		}
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
		s.findViewById(R.id.logout).performClick();
		assertEquals("已退出登录", lastToast());
		// The login state is cleared in memory, and reloading it with initUserInfo does not bring
		// it back.
		assertFalse(User.getInstance().userInfo.isLOGIN());
		User.getInstance().initUserInfo(s); // not kept either
		assertFalse(User.getInstance().userInfo.isLOGIN());
		assertTrue(s.isFinishing());
	}

	/** Logs in as 13800000001 on the login screen, then opens the personal centre. */
	private static MyCenterActivity center() {
		login("13800000001", "123456");
		return Robolectric.buildActivity(MyCenterActivity.class).setup().get();
	}

	/** An NV21 camera frame showing a QR code of text (or nothing), its luminance taken from ZingCodeManager's image. */
	private static byte[] frame(String text, int w, int h) {
		// NV21 holds a Y plane of w*h bytes followed by interleaved chroma of w*h/2 bytes: 640×480
		// gives 307200 + 153600 = 460800.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// 128 is mid-grey luminance and neutral chroma, so with no text the frame is flat grey
		// with nothing to decode.
		java.util.Arrays.fill(nv21, (byte) 128);
		if (text == null) return nv21;
		int[] px = new int[w * h];
		// The QR image is rendered at the frame size so pixel k maps straight to Y byte k.
		ZingCodeManager.createQRImage(text, w, h).getPixels(px, 0, w, 0, 0, w, h);
		for (int k = 0; k < px.length; k++)
			nv21[k] = (byte) (((px[k] >> 16 & 0xff) * 299 + (px[k] >> 8 & 0xff) * 587 + (px[k] & 0xff) * 114) / 1000);
		return nv21;
	}
}
