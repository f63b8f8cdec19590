/*
 * Constantes d'apparence des écrans.
 */
package gls.outils.ui;

import java.awt.Font;

public class GlsUI {

	/** Police des libellés. */
	public static final Font FONT_LABEL = new Font(Font.DIALOG, Font.PLAIN, 12);

	private GlsUI() {
	}
}
