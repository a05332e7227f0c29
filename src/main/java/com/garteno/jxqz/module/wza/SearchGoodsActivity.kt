/*
 * Shows goods search results in a list, either from a raw JSON response passed in the "data" extra
 * or by posting a search for the "key" extra. Both paths end in setData. It parses the response
 * into WzaSearchBean and fills the adapter. It also makes a tap on an item's content view open
 * NewGoodActivity with that item's id.
 */
package com.garteno.jxqz.module.wza

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.garteno.jxqz.R
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.base.JxqzApplication
import com.garteno.jxqz.module.good.NewGoodActivity
import com.garteno.jxqz.utils.ABAppUtil
import com.zhuge.analysis.stat.ZhugeSDK
import core.http.DataManager
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil
import org.json.JSONException
import org.json.JSONObject

class SearchGoodsActivity : BaseActivity() {
    /**
     * Assigned in initView before either path can reach setData, so it must not be touched before
     * onCreate has run.
     */
    private lateinit var adapter: WzaSearchAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_goods)
        initView()
    }

    private fun initView() {
        setTitle("搜索")
        val key = intent.getStringExtra("key")
        adapter = WzaSearchAdapter(findViewById(R.id.rv_goods),R.layout.wza_search_goods_adapter)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
        // A non-null "data" extra skips the network entirely. Otherwise "key" is required, because
        // key!! throws when it is missing too.
        if (intent.getStringExtra("data")!=null){
            setData( intent.getStringExtra("data")!!)
        }else{
            requestNet("1",key!!, JxqzApplication.my_lat.toString() ,JxqzApplication.my_lng.toString() )
        }
    }
    fun requestNet(p: String,content:String,lng: String,lat: String) {
        showLoadingDialog()
        val map: MutableMap<String, String> = HashMap()
        map["app"] = "Base"
        map["class"] = "YYSearch"
        map["sign"] = "123456"
        map["p"] = p
        // The parameter names are crossed against the keys. The caller passes my_lat as lng and
        // my_lng as lat, so "lng" ends up holding my_lng and "lat" holds my_lat.
        map["lng"] = lat
        map["lat"] = lng
        map["string"] = content
        // The search event is tracked before the request is sent, so it is recorded even if the
        // request later fails. A JSONException only skips tracking.
        try {
            val cityJson = JSONObject()
            cityJson.put("搜索类型", "商品")
            cityJson.put("关键字", content)
            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "搜索", cityJson);
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
            .safeSubscribe(object : HttpSubscriber<String>() {
                // Success hides the loading dialog and hands the raw response to setData, the same
                // route as a "data" extra.
                public override fun onNext(s: String) {
                    cancelLoadingDialog()
                    setData(s)

                }

                // On failure only the dialog is dismissed, and the list keeps whatever it showed
                // before.
                public override fun onError(e: Throwable) {
                    super.onError(e)
                    cancelLoadingDialog()
                }
            })
    }

    private fun setData(s: String) {
        val model = JsonUtil.getModel(s, WzaSearchBean::class.java)
        adapter?.setData(model.list)
        // The listener is installed again on every setData call. Each item's id is read at tap
        // time from the adapter's current data.
        adapter?.setOnItemChildClickListener { group, view, position ->
            when(view.id){
                R.id.content ->{
                    ABAppUtil.moveTo(
                        this,
                        NewGoodActivity::class.java,
                        "ID",
                        (adapter.getItem(position) as WzaSearchResultBean).id
                    )
                }
            }
        }

    }

}
