/*
 * Full-screen transparent popup that shows a progress layout. The user dismisses it by tapping its
 * background or touching outside it. Either way it closes itself and then forwards the touch to
 * clickListener if one is set. The window layout type is set to LAST_SUB_WINDOW, either directly
 * or through reflection, depending on DeviceChecks.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import app.util.DeviceChecks
import com.navercorp.nng.android.sdk.R

class LoadingPopup(context: Context) : PopupWindow(context) {

    var clickListener: View.OnClickListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        val callView = inflater.inflate(R.layout.common_dialog_progress, null)
        setContentView(callView)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        animationStyle = R.style.CustomDialog_Animation

        isTouchable = true
        isOutsideTouchable = true
        // When DeviceChecks says the property can't be set directly, the public
        // setWindowLayoutType method is found by name and invoked reflectively. An invocation
        // failure is only printed, leaving the default type in place.
        if (!DeviceChecks.canSetWindowLayoutType()) {
            val methods = PopupWindow::class.java.methods
            for (method in methods) {
                if (method.name == "setWindowLayoutType") {
                    try {
                        method.invoke(this,WindowManager.LayoutParams.LAST_SUB_WINDOW)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    break
                }
            }
        }else{
            windowLayoutType = WindowManager.LayoutParams.LAST_SUB_WINDOW
        }
        contentView.findViewById<View>(R.id.progress_bg).setOnClickListener {
            //팝업 닫기
            dismiss();
            // 외부 터치 리스너
            if (clickListener != null) {
                clickListener!!.onClick(it);
            }
        }
        // ACTION_OUTSIDE events arrive because isOutsideTouchable is true. Returning true consumes
        // them, while false lets other touches reach the popup normally.
        setTouchInterceptor(View.OnTouchListener { v, event ->
            // 외부 영역 터치시
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                //팝업 닫기
                dismiss();
                // 외부 터치 리스너
                if (clickListener != null) {
                    clickListener!!.onClick(v);
                }
                return@OnTouchListener true
            }
            false
        })
    }
}
