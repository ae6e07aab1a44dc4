/*
 * A base dialog fragment for subclasses that supply only a layout id, shown with no title and a
 * transparent window background. Before inflating, hookWebView uses reflection to build a provider
 * for android.webkit.WebViewFactory and store it in the static sProviderInstance field, but only
 * if that field is empty and the SDK level is 22 or higher. show first rescales the global density
 * with AutoSizeCompat, using AppContextX, so AppContextX.init must run before any dialog is shown.
 */
package com.lk.plugin.basics

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.lk.plugin.common.AppContextX
import me.jessyan.autosize.AutoSizeCompat
import java.lang.reflect.Method

abstract class SkinPluginDialogFragment: DialogFragment() {
    private var TAG: String = "SkinPluginFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // This runs on every view creation, but after one success it returns early because
        // sProviderInstance is no longer null.
        hookWebView()
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // This runs before the transaction is committed and throws if AppContextX.init was never
        // called, because application is lateinit.
        AutoSizeCompat.autoConvertDensityOfGlobal(AppContextX.application.resources)
        return super.show(transaction, tag)
    }

    private fun hookWebView() {
        val sdkInt = Build.VERSION.SDK_INT
        try {
            val factoryClass = Class.forName("android.webkit.WebViewFactory")
            val field = factoryClass.getDeclaredField("sProviderInstance")
            field.isAccessible = true
            // field[null] is Field.get(null), which reads the static value, and an existing
            // provider is never replaced.
            var sProviderInstance = field[null]
            if (sProviderInstance != null) {
                Log.d(TAG, "sProviderInstance isn't null")
                return
            }
            // Below API 22 the method returns without changing anything; API 22 finds the provider
            // class through getFactoryClass and later levels through getProviderClass.
            val getProviderClassMethod: Method = when {
                sdkInt > 22 -> factoryClass.getDeclaredMethod("getProviderClass")
                sdkInt == 22 -> factoryClass.getDeclaredMethod("getFactoryClass")
                else -> {
                    Log.d(TAG, "Don't need to Hook WebView")
                    return
                }
            }
            getProviderClassMethod.isAccessible = true
            val factoryProviderClass = getProviderClassMethod.invoke(factoryClass) as Class<*>
            val delegateClass = Class.forName("android.webkit.WebViewDelegate")
            val delegateConstructor = delegateClass.getDeclaredConstructor()
            delegateConstructor.isAccessible = true
            // Before API 26 the provider is built with its constructor that takes a
            // WebViewDelegate. From API 26 it is built with the static method named in
            // CHROMIUM_WEBVIEW_FACTORY_METHOD, and "create" is used if that field is null.
            if (sdkInt < 26) { //低于Android O版本
                val providerConstructor = factoryProviderClass.getConstructor(delegateClass)
                if (providerConstructor != null) {
                    providerConstructor.isAccessible = true
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance())
                }
            } else {
                val factoryMethodField =
                    factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD")
                if (factoryMethodField != null) {
                    factoryMethodField.isAccessible = true
                    val chromiumMethodName = factoryMethodField[null] as String? ?: "create"

                    val staticFactoryMethod: Method? =
                        factoryProviderClass.getMethod(chromiumMethodName, delegateClass)
                    if (staticFactoryMethod != null) {
                        sProviderInstance = staticFactoryMethod.invoke(null, delegateConstructor.newInstance())
                    }
                }
            }
            if (sProviderInstance != null) {
                // Field.set ignores its first argument for a static field, so this writes into
                // WebViewFactory.sProviderInstance.
                field["sProviderInstance"] = sProviderInstance
                Log.d(TAG, "Hook success!")
            } else {
                Log.d(TAG, "Hook failed!")
            }
        } catch (e: Throwable) {
            // Any reflection failure is only logged, so the layout is still inflated.
            Log.e(TAG, e.message ?: "")
        }
    }
}
