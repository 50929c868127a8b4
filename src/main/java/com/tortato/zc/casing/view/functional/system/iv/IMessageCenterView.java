/*
 * View contract that adds no methods of its own beyond those of IBaseView.
 */
package com.tortato.zc.casing.view.functional.system.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface IMessageCenterView extends IBaseView {
}
