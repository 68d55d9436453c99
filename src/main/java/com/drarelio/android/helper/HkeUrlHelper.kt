/*
 * Turns bracket-tagged text into clickable links inside a TextView. Callers chain the setters,
 * optionally call supportPlainText, then call setTextViewHTML. That method rewrites the tags as
 * HTML, parses it, and replaces every URLSpan with a ClickableSpan that opens the URL through the
 * Activity. The Activity is read only when a link is tapped, so it must still be set then.
 */
package com.drarelio.android.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper

class HkeUrlHelper {
   private var inputString : String? = null
   private var textView   : TextView? = null
   private var activity   : Activity? = null
   private var inputGivenUrl   : String? = null
   /**
    * Set only by supportPlainText; when true, setTextViewHTML wraps the whole input in a url tag
    * first.
    */
   private var isPlainText    : Boolean = false
   private var toolBarColor  : Int = 0


    fun setInputString      ( inputString  : String? ) : HkeUrlHelper           {  this.inputString     = inputString   ;  return this  }
    fun setTargetTextView   ( textView     : TextView? ) : HkeUrlHelper         {  this.textView        = textView      ;  return this  }
    fun setActivity         ( activity     : Activity? ) : HkeUrlHelper         {  this.activity        = activity      ;  return this  }
    fun setToolBarColor     ( color        : Int ) : HkeUrlHelper               {  this.toolBarColor    = color         ;  return this  }
    fun setInputGivenUrl    ( inputGivenUrl: String? ) : HkeUrlHelper           {  this.inputGivenUrl   = inputGivenUrl ;  return this  }
    fun getInputString      () : String?                                        {  return inputString                                   }
    fun getActivity       () : Activity                                         {  return activity!!                                   }
    fun getTargetTextView   () : TextView?                                      {  return textView                                      }
    fun getToolBarColor     () : Int                                            {  return toolBarColor                                  }
    fun getInputGivenUrl    () : String?                                        {  return inputGivenUrl                                 }

    private fun convertUrl            (url : String? ) : String           {
        // The check is case-sensitive: "doc.pdf" is wrapped in the Google Drive viewer URL, while
        // "doc.PDF" is returned unchanged; a null url throws.
        return if  ( url!!.endsWith(".pdf"))        "https://drive.google.com/viewerng/viewer?url="+url+"&embedded=true" else url
    }

    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan, useBrowser: Boolean)         {
        // Position and flags are read before removeSpan, because a removed span no longer reports
        // them and the replacement must cover the same characters.
        val start    = strBuilder.getSpanStart(span)
        val end      = strBuilder.getSpanEnd(span)
        val flags    = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan()  {
            override fun onClick(view: View) {
                val  url = span.getURL()
                // An empty URL makes the tap do nothing.
                if  (!TextUtils.isEmpty(url))
                // setTextViewHTML always passes true, so its links open through an ACTION_VIEW
                // intent rather than convertUrl and a custom tab.
                if (useBrowser)                    {
                    //  open with intent, not custom tab.  for PDF look at convertUrl
                    val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity!!.startActivity(urlIntent)
                }
                else                    openCustomTab(convertUrl(url))
            }
        }
        strBuilder.removeSpan(span)
        strBuilder.setSpan(clickable, start, end, flags)
    }

    private fun openCustomTab(url: String){
        CustomTabActivityHelper.openCustomTab(getActivity(),  url, getToolBarColor() )
    }

     fun setTextViewHTML()
    {
        // This reassigns the field, so each further call wraps the already wrapped text again.
        if (isPlainText) inputString = "[url]$inputString[/url]"

        val html :  Spanned
        // A given URL replaces every link target in the text.
        html = if ( inputGivenUrl !=  null ) Html.fromHtml(convertIOSTagsToAndroid(inputString, inputGivenUrl))
               else  Html.fromHtml(convertIOSTagsToAndroid(inputString))

        val strBuilder       = SpannableStringBuilder(html)
        val urls             = strBuilder.getSpans(0, html.length, URLSpan::class.java)
        for (span in urls)   makeLinkClickable(strBuilder, span, true)
        textView!!.text          =  strBuilder
        // Without LinkMovementMethod, taps are not dispatched to the ClickableSpans.
        textView!!.movementMethod = LinkMovementMethod.getInstance()

    }

    fun TMAURLHelper() {

    }

    /**
     * With lnk "y", "[url=x]Go[/url]" becomes "<a href='y'>Go</a>": the lazy regex stops at the
     * first ] and drops the inline target.
     */
    fun convertIOSTagsToAndroid( txt: String?, lnk:String?  ): String {
        var res =   txt!!.replace("[bold]", "<b>")
            .replace("[/bold]", "</b>")
            .replace("[url]", "<a href='$lnk'>")
            .replace("[/url]", "</a>")

        return Regex("\\[url=(.*?)\\]").replace(res, "<a href='$lnk'>")
    }

    /**
     * The bare ] is replaced last so the other tags stay intact: "[url=x]Go[/url]" passes through
     * "<a href='x]Go</a>" and ends as "<a href='x'>Go</a>".
     */
    fun convertIOSTagsToAndroid( str: String?   ) = str!!
        .replace("[bold]", "<b>")
        .replace("[/bold]", "</b>")
        .replace("[url=", "<a href='")
        .replace("[/url]", "</a>")
        .replace("]", "'>")

    fun supportPlainText() : HkeUrlHelper  { isPlainText = true ;  return this  }

}
