/*
 * Holds the Compose state a skin plugin renders (weather, date and time, music, navigation,
 * picture-in-picture, installed and common apps) and answers calls from the host. The lifecycle
 * drives it: onCreate reads two host flags through the bridge, onStart refreshes date, time and
 * weather, onResume restarts the broadcast and music collectors and installs the host callback,
 * and onStop detaches the observers. Weather first runs getLocation, then either the bridge
 * queries or the queryGaoDeWeather repository calls, writing into weatherState and broadcasting
 * it. Common apps persist as one JSON string in DataStore; each change rewrites it, reloads it
 * through getCommonAppsSuspend, then notifies the host.
 */
package com.lk.plugin.skin.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.common.GsonCommon
import com.gq.basic.data.PluginWeatherFcst
import com.lk.plugin.basics.SkinPluginViewModel
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.NaviInfo
import com.lk.plugin.data.PlAppData
import com.lk.plugin.data.PlLocationData
import com.lk.plugin.data.PlNavigationData
import com.lk.plugin.interfaces.OtherInformationCallback
import com.lk.plugin.skin.commons.BroadcastCommon
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.skin.commons.GdWeather
import com.lk.plugin.skin.extensions.getInstalledAppListByHost
import com.lk.plugin.skin.extensions.notifyHostRefreshCommonApps
import com.lk.plugin.skin.extensions.replaceBy
import com.lk.plugin.skin.extensions.sendBroadcastWeather
import com.lk.plugin.skin.extensions.toGsonArrayStr
import com.lk.plugin.skin.states.DateTimeState
import com.lk.plugin.skin.states.MusicStatusState
import com.lk.plugin.skin.states.PiPState
import com.lk.plugin.skin.states.TextNavigationState
import com.lk.plugin.skin.states.WeatherState
import com.lk.plugin.skin.viewmodel.repository.PluginRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class PluginViewModel(application: Application) : SkinPluginViewModel(application) {

    /**
     * Used only by queryGdWeatherOld, once with "base" for live weather and once with "all" for
     * the forecast.
     */
    private val pluginRepository = PluginRepository()

    /**
     * Created on first use in onResume; the same instance is added and removed as a lifecycle
     * observer and supplies the flows collected in receiveBroadcastFlowReg.
     */
    private val broadcastCommon by lazy { BroadcastCommon() }

    /**
     * 是否为国际版
     */
    var isInternationalState by mutableStateOf(false)
        /**
         * Written only by this class, from the onCreate coroutine and isInternational();
         * queryGdWeather reads it to decide whether to fetch a fresh location before the
         * repository weather query.
         */
        private set

    /**
     * 当前皮肤是否运行在云联OS
     */
    var isYunLianOs by mutableStateOf(false)
        /**
         * queryGdWeather reads this when its coroutine runs, so it picks the bridge weather path
         * only once the onCreate coroutine has stored true.
         */
        private set

    /**
     * 公共应用数据Key
     */
    private val DataStoreKeyCommonApps = stringPreferencesKey("DataStoreKeyCommonApps")

    /**
     * 当前页面是否为内置页面
     */
    var isBuiltInPage = false

    /**
     * 内置页面切换的Flow
     */
    val builtInPageFlow by lazy {
        // Built without replay or buffer, so emit suspends until every current subscriber has the
        // value, and a value emitted while nobody collects is dropped.
        MutableSharedFlow<String>()
    }

    /**
     * 导航信息
     */
    var naviInfoState by mutableStateOf<NaviInfo?>(null)
        /**
         * Set only from onNavigationInfo, and always to a copy rather than the host's object.
         */
        private set

    /**
     * SDK获取的导航信息
     */
    var plNavigationDataState by mutableStateOf<PlNavigationData?>(null)
        /**
         * Unlike naviInfoState, this keeps the reference the host passed in, with no copy.
         */
        private set

    /**
     * 系统Home键被点击的发布订阅
     */
    val sysHomeKeyClickFlow = MutableSharedFlow<Int>()

    /**
     * 选择画中画按钮点击流
     */
    val openSelectPiPFlow: MutableSharedFlow<Int> by lazy { MutableSharedFlow() }

    /**
     * 推送选择的壁纸文件路径到皮肤
     */
    val pushChooseWallpaperPathToSkin: MutableSharedFlow<String> by lazy { MutableSharedFlow() }

    /**
     * 音乐
     */
    val musicStatusState = MusicStatusState()

    /**
     * 天气
     */
    val weatherState = WeatherState()

    /**
     * 日期时间
     */
    val dateTimeState = DateTimeState()

    /**
     * 公共应用列表
     */
    val commonAppListState = mutableStateListOf<PlAppData>()

    /**
     * 已安装的应用列表
     */
    val installedAppListState = mutableStateListOf<PlAppData>()

    /**
     * 支持画中画的应用列表
     */
    val pipSupportAppListState = mutableStateListOf<PlAppData>()

    /**
     * Added as a lifecycle observer on every onResume and removed on onStop;
     * checkIsSkinPiPDealWith sets its showNavMap to true.
     */
    val textNaviState = TextNavigationState()

    /**
     * 画中画画面状态
     */
    val piPState = PiPState()

    /**
     * 生命周期是否已启动
     */
    internal var onStart = false

    /**
     * 当前应用使用的语言文字是否为RTL从右到左的语言
     */
    val isRightToLeft = PluginContextX.hostResources.configuration.locale?.language == "ar"

    /**
     * The coroutine runs in the owner's lifecycleScope, so it is cancelled if the owner is
     * destroyed before the bridge answers.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        owner.lifecycleScope.launch {
            // Both helpers already store their result in the state field, so the assignment here
            // stores the same value a second time.
            isInternationalState = isInternational()
            isYunLianOs = isYunLianOsType()
        }
    }

    /**
     * The collectors started in onResume; the next onResume cancels them before it starts its own.
     */
    private val resumedJobs = mutableListOf<Job>()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The collectors run in viewModelScope, which outlives the owner's resumed state, so
        // without this cancel each resume would stack another collector on the same flows.
        resumedJobs.forEach { it.cancel() }
        resumedJobs.clear()
        // LifecycleRegistry ignores an observer that is already registered, and one added while
        // the owner is resumed is replayed the create, start and resume events; onStop removes all
        // three again.
        owner.lifecycle.addObserver(broadcastCommon)
        owner.lifecycle.addObserver(textNaviState)
        owner.lifecycle.addObserver(piPState)
        receiveBroadcastFlowReg()
        musicInit()
        // Replaces the host callback on every resume, so host calls keep reaching this view model.
        otherInformationCallback()
        // Skipped when the host has set no music control.
        PluginContextX.skinPluginMusicControl?.getCurrentMedia()
    }


    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Stays true until onStop clears it.
        onStart = true
        // Date, time and weather are refreshed on every start, not only the first one.
        generateDataTime()
        queryGdWeather()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        owner.lifecycle.removeObserver(broadcastCommon)
        owner.lifecycle.removeObserver(textNaviState)
        owner.lifecycle.removeObserver(piPState)
        // Cleared after the observers are detached, mirroring onStart.
        this.onStart = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * 注册接收的广播监听
     */
    private fun receiveBroadcastFlowReg() {
        //高德地图Home按键被点击
        resumedJobs += viewModelScope.launch {
            // Each collector gets this view model, and each job goes into resumedJobs so the next
            // onResume can cancel it.
            broadcastCommon.mapGdHomeClickFlow.collect(NavMapExitCollector(this@PluginViewModel))
        }
        //系统Home按键被点击
        resumedJobs += viewModelScope.launch {
            broadcastCommon.sysHomeKeyClickFlow.collect(HomeKeyClickCollector(this@PluginViewModel))
        }
        //网络状态变化
        resumedJobs += viewModelScope.launch { broadcastCommon.netStatChangeFlow.collect(NetworkRefreshCollector(this@PluginViewModel)) }
    }

    /**
     * 宿主回调
     */
    private fun otherInformationCallback() {

        // Assigning here drops any callback installed before, including the one from an earlier
        // resume.
        PluginContextX.otherInformationCallback = object : OtherInformationCallback {
            override fun onLocation(plLocationData: PlLocationData) {
                Log.d("插件", "onLocation - 外部APP位置信息: $plLocationData")
            }

            override fun onNavigationInfo(naviInfo: NaviInfo?, plNavigationData: PlNavigationData?) {
                // Round-trips through Gson so the state holds its own NaviInfo that the host
                // cannot change later; a null naviInfo serializes to "null" and parses back to
                // null, clearing the state.
                this@PluginViewModel.naviInfoState = GsonCommon.gson.fromJson(
                    GsonCommon.gson.toJson(naviInfo),
                    NaviInfo::class.java
                )
                //深拷贝后传入Bitmap引用
                this@PluginViewModel.naviInfoState?.iconBitmap = naviInfo?.iconBitmap
                // Stored as is, so later host changes to this object are visible through the
                // state.
                this@PluginViewModel.plNavigationDataState = plNavigationData
            }

            // Dispatches on the command string: query commands return a value, while commands that
            // start work launch a coroutine and fall through to the final null, as do unknown
            // commands and RemoveLastCommonApps.
            override fun hostInvoke(doWhat: String, vararg param: Any?): Any? {


                when (doWhat) {
                    "GetCommonApps" -> {
                        // toList hands the host a separate list, so the host cannot modify the
                        // snapshot-state list through it.
                        return this@PluginViewModel.commonAppListState.toList()
                    }

                    "RemoveLastCommonApps" -> {
                        removeLastCommonApp()
                    }

                    //宿主发起选择画中画应用
                    "SelectPiPApp" -> {
                        viewModelScope.launch {
                            hostInvokeOpenSelectPiP(this@PluginViewModel)
                        }
                    }

                    //宿主推送壁纸路径
                    "PushChooseWallpaperPathToSkin" -> {
                        viewModelScope.launch {
                            hostInvokeChooseWallpaper(this@PluginViewModel, param)
                        }
                    }

                    //宿主获取皮肤小窗画中画是否打开
                    "IsOpenPiP" -> {
                        // Open means the fragment exists and its show flag is set; a fragment that
                        // exists but is hidden counts as closed.
                        return piPState.publicEditionPiPFrag != null && piPState.isShowPublicEditionPicInPic
                    }

                    //宿主获取系统应用画中画是否打开
                    "IsOpenPiPSysApp" -> {
                        // Same two-part test as IsOpenPiP, on the system-app picture-in-picture
                        // fields.
                        return piPState.picInPicFrag != null && piPState.isShowPicInPic
                    }

                    //广播获取天气
                    "GetWeatherByBroadcast" -> {
                        viewModelScope.launch {
                            hostInvokeWeather(this@PluginViewModel)
                        }
                    }

                    //宿主确认是否处理Public导航版全屏状态
                    "PiPSDKMapFullScreen" -> {
                        //是否处理Public版全屏
                        return checkIsSkinPiPDealWith()
                    }

                    //宿主获取皮肤当前是否为内置页面
                    "IsBuilt-inPage" -> {
                        // The first argument is the page sign; if it is null nothing is launched,
                        // and the current flag is still returned.
                        param[0]?.let {
                            val pageSign = it.toString()
                            viewModelScope.launch {
                                hostInvokeBuiltInPage(this@PluginViewModel, pageSign)
                            }
                        }
                        // Returns isBuiltInPage as it stands when launch returns, not a value set
                        // by the launched coroutine.
                        return isBuiltInPage
                    }


                }
                return null
            }

        }
    }

    /**
     * 地图全屏时候，皮肤若存在画中画，需要自行处理全屏
     */
    fun checkIsSkinPiPDealWith(): Boolean {
        // Uses the same test as the IsOpenPiP command; true tells the host that the skin has put
        // its own PiP into full screen and shown the navigation map.
        if (piPState.publicEditionPiPFrag != null && piPState.isShowPublicEditionPicInPic) {
            piPState.fullScreen()
            textNaviState.showNavMap = true
            return true
        }
        return false
    }

    /**
     * 生成日期时间
     */
    private fun generateDataTime() {
        // Runs the overload that takes the view model on the IO dispatcher.
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                generateDataTime(this@PluginViewModel)
            }
        }
    }

    /**
     * 查询天气
     */
    internal fun queryGdWeather(){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // Three cases: isYunLianOs true fetches a location and uses the bridge queries;
                // false and not international fetches a location, then the repository query; false
                // and international skips the fetch and uses the last stored location, or returns
                // early if there is none.
                if (isYunLianOs) {
                    //通过宿主提供的接口获取天气（需要最新位置）
                    getLocation()
                    queryWeatherByInternational()
                } else {
                    if (!isInternationalState) {
                        //获取最新位置
                        getLocation()
                    }
                    //高德天气
                    queryGdWeatherOld()
                }
            }
        }
    }

    private fun musicInit(){
        Log.d("HomePageMusicPlay", "musicInit()")
        resumedJobs += viewModelScope.launch {
            // One callback instance serves every package emitted during this collection.
            val musicPlayStateCallback = MusicInitPlayStateCallback(this@PluginViewModel)
            //监听选中的音乐应用包名
            // collectLatest cancels work for the previous package when a new selected music app
            // package is emitted.
            DataStoreCommon.basicType2Flow(Constants.selectedMusicAppPackage)
                .collectLatest { musicInitSelection(it, "", this@PluginViewModel, musicPlayStateCallback) }
        }
    }


    fun getInstalledAppList(){
        viewModelScope.launch {
            // The list is fetched from the host in full before the state is touched, and the state
            // is then replaced wholesale.
            val lst = PluginContextX.getInstalledAppListByHost()
            Log.d("插件", "主动向宿主获取已安装的应用列表：${lst.toGsonArrayStr()}")
            installedAppListState.clear()
            installedAppListState.addAll(lst)
        }
    }

    /**
     * 获取支持画中画的应用列表
     */
    fun scanPicInPicSupportAppList(sdkNavigationSel: Boolean = false){
        viewModelScope.launch{
            // The flag and this view model are passed to the scanner unchanged.
            PipSupportAppScanner(sdkNavigationSel, this@PluginViewModel).scan()
        }
    }

    /**
     * 触发选择画中画类型
     */
    fun clickOpenPiP(){
        viewModelScope.launch {
            // Emits epoch seconds as an Int; a SharedFlow does not drop equal values, so two
            // clicks in the same second both reach collectors.
            openSelectPiPFlow.emit((System.currentTimeMillis() / 1000).toInt())
        }
    }

    /**
     * 添加常用应用
     */
    fun addCommonApps(plAppData: PlAppData, hoodPlAppData: PlAppData? = null) {
        // Runs on IO because of the logo save; the list below is a snapshot, so the state list is
        // not edited in place.
        viewModelScope.launch(Dispatchers.IO) {
            var appList = commonAppListState.toMutableList()
            var isSameActivity = false
            for (app in appList){
                Log.d("JKYY--->","是否 同一个包名 不同的activity : "+(app.appPkg == plAppData.appPkg && app.startActivityClassName != plAppData.startActivityClassName))
                // An app counts as a duplicate only when package and activity both match, so the
                // same package with another activity can be added.
                if(app.appPkg == plAppData.appPkg && app.startActivityClassName == plAppData.startActivityClassName){
                    isSameActivity = true
                    break
                }
            }
            //已存在相同包名和相同activity的应用时，切回主线程处理
            if (isSameActivity){
                // Returns to Main for the toast, then ends the whole launch without saving
                // anything.
                withContext(Dispatchers.Main){
                    showExistedToast(plAppData)
                }
                return@launch
            }

            //appPkg_activity
            plAppData.appLogoLocalPath = saveAppLogo("${plAppData.appPkg}_${plAppData.startActivityClassName}", plAppData.appLogo)

            Log.d("插件", "添加或修改常用应用 - 原列表：${appList.map { it.appLabel }.toGsonArrayStr()}")
            Log.d("插件", "添加或修改常用应用 - 1：${plAppData.appPkg};; ${hoodPlAppData?.appPkg}")
            // hoodPlAppData names the entry to replace. For example, with list [A, B], passing B
            // as hood routes to replaceBy with B's package and activity; passing an app not in the
            // list appends, giving [A, B, new].
            if (hoodPlAppData != null) {
                val isContains = appList.any { it.appPkg == hoodPlAppData.appPkg && it.startActivityClassName == hoodPlAppData.startActivityClassName }
                if (!isContains) {
                    appList.add(plAppData)
                } else {
                    //替换原有应用
                    appList = appList.replaceBy(plAppData){
                        it.appPkg == hoodPlAppData.appPkg && it.startActivityClassName == hoodPlAppData.startActivityClassName
                    }
                }
            } else {
                appList.add(plAppData)
            }
            Log.d("插件", "添加或修改常用应用 - 2：${appList.map { it.appLabel }.toGsonArrayStr()}")
            // The whole list is written as one JSON string; the reload then drops uninstalled apps
            // before the host is told to refresh.
            DataStoreCommon.putBasicType(DataStoreKeyCommonApps, appList.toGsonArrayStr())
            getCommonAppsSuspend()
            //添加后刷新一次宿主公共应用列表
            PluginContextX.notifyHostRefreshCommonApps()
        }
    }

    /**
     * 保存应用图标，返回本地路径
     */
    suspend fun saveAppLogo(pkgName: String ,logo: Bitmap?): String {
        // Switches to IO even when the caller already runs there.
        return withContext(Dispatchers.IO){
           AppLogoSaver(pkgName, logo).save()
        }
    }

    /**
     * 获取常用应用
     */
    fun getCommonApps() {
        viewModelScope.launch {
            getCommonAppsSuspend()
        }
    }

    /**
     * 打开天气页面
     */
    fun openWeatherActivity(){
        viewModelScope.launch {
            openWeatherActivityCoroutine()
        }
    }

    private suspend fun getCommonAppsSuspend() {
        val commonApps = ArrayList<PlAppData>()
        // A missing value becomes ""; Gson returns null for empty input and the catch turns
        // malformed JSON into null, so both end as an empty list.
        val commonAppsStr = DataStoreCommon.basicTypeFlow(DataStoreKeyCommonApps).first() ?: ""
        val list: MutableList<PlAppData> =
            try {
                GsonCommon.gson
                    .fromJson(commonAppsStr, object : TypeToken<MutableList<PlAppData>>() {}.type)
            } catch (e: Exception) {
                null
            } ?: arrayListOf()

        Log.d("插件", "读取常用应用：${list.map { it.appLabel }.toGsonArrayStr()}")

        val installApp = PluginContextX.getInstalledAppListByHost()
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val cachePlAppData = iterator.next()
            // An entry matches an installed app only on both package and activity.
            val data = installApp.firstOrNull { app ->
                app.appPkg == cachePlAppData.appPkg && app.startActivityClassName == cachePlAppData.startActivityClassName
            }
            if (data == null){
                iterator.remove()
            } else {
                //已安装的列表：加载已缓存的图标路径
                data.appLogoLocalPath = cachePlAppData.appLogoLocalPath
                // The entry is replaced by the host's current data, carrying over only the cached
                // logo path.
                iterator.set(data)
            }
        }
        //倒序遍历
        while (iterator.hasPrevious()){
            // The forward loop left the iterator at the end, so this walk reads the kept entries
            // in reverse; for example, with [A, B, C] and B uninstalled it yields C, A.
            commonApps.add(iterator.previous())
        }
        //顺序调整为正序
        commonApps.reverse()
        Log.d("插件", "读取常用应用- New List：${commonApps.map { it.appLabel }.toGsonArrayStr()}")
        // Clear followed by addAll replaces the contents while keeping the same state list
        // instance that the UI observes.
        commonAppListState.clear()
        commonAppListState.addAll(commonApps)
    }

    /**
     * 移除最后一个常用应用
     */
    fun removeLastCommonApp() {
        // The snapshot is the state list, which holds only installed apps, so the stored string is
        // rewritten from that filtered view.
        viewModelScope.launch {
            val appList = commonAppListState.toMutableList()
            // An empty list is still written back, reloaded and reported to the host.
            if (appList.isNotEmpty()) {
                appList.removeAt(appList.size - 1)
            }
            DataStoreCommon.putBasicType(DataStoreKeyCommonApps, appList.toGsonArrayStr())
            getCommonAppsSuspend()
            PluginContextX.notifyHostRefreshCommonApps()
        }
    }

    internal suspend fun isInternational(): Boolean {
        isInternationalState =
            PluginContextX.unidirectionalBridge?.pluginInvoke("getIsInternational") == true
        return isInternationalState
    }

    private suspend fun isYunLianOsType(): Boolean {
        isYunLianOs =
            PluginContextX.unidirectionalBridge?.pluginInvoke("getIsYunLianOs") == true
        return isYunLianOs
    }

    /**
     * 旧版高德天气查询逻辑
     */
    internal suspend fun queryGdWeatherOld() {
        // Without a stored location no query runs, and the previous weather state stays as it is.
        val plLocationData = plLocationDataState ?: return

        Log.d("插件", "从宿主获取到位置信息进行天气查询：${GsonCommon.gson.toJson(plLocationData)}")
        val base = pluginRepository.queryGaoDeWeather(plLocationData.adCode,"base")
        Log.d("插件", "高德地图天气查询：${GsonCommon.gson.toJson(base)}")
        base?.let{
            // Only the first element of "lives" is used; a missing or empty array skips the live
            // update but the forecast query below still runs.
            val array = it["lives"]?.asJsonArray
            if(array == null || array.isEmpty) return@let
            (array[0] as JsonObject).let {result->
                val weatherText:String = result["weather"]?.asString ?:""

                // Each missing field becomes "", so a partial response still fills the state.
                weatherState.airTemperature = result["temperature"]?.asString ?:""
                weatherState.humidity = result["humidity"]?.asString ?:""
                weatherState.windpower = result["windpower"]?.asString ?:""
                weatherState.winddirection = result["winddirection"]?.asString ?:""

                //天气文字转高德对应编码
                weatherState.code = GdWeather.getCodeByText(weatherText)
                weatherState.weather = GdWeather.getWeatherTextByCode(weatherState.code)
                weatherState.weatherIconResId = GdWeather.getIcon(weatherState.weather)
                val weatherFcst = PluginWeatherFcst()
                weatherFcst.code = weatherState.code
                weatherFcst.text = weatherState.weather
                // Falls back to -1 whenever the text is not a whole number; for example "23" gives
                // 23, while "" or "23.5" gives -1.
                weatherFcst.tempFc = weatherState.airTemperature.toIntOrNull() ?: -1
                //湿度
                weatherFcst.rh = weatherState.humidity.toIntOrNull() ?: -1
                //风力
                weatherFcst.windClass = weatherState.windpower
                //风向
                weatherFcst.windDir = weatherState.winddirection
                //最高气温
                weatherFcst.high = weatherState.airTemperature.toIntOrNull() ?: -1
                //最低气温
                weatherFcst.low = weatherState.airTemperature.toIntOrNull() ?: -1
                weatherState.weatherFcst = weatherFcst
                //皮肤自己获取天气也要通知
                sendBroadcastWeather(weatherState)
            }
        }

        val forecasts = pluginRepository.queryGaoDeWeather(plLocationData.adCode, "all")
        Log.d("插件", "高德地图天气查询 - 15天天气：${GsonCommon.gson.toJson(forecasts)}")
        // Cleared before parsing, so a failed or empty forecast query leaves an empty 15-day list.
        weatherState.weather15.clear()
        forecasts?.get("forecasts")?.asJsonArray?.takeIf { !it.isEmpty }?.get(0)?.asJsonObject
            ?.get("casts")?.asJsonArray?.forEach {
                Log.d("插件", "15天天气：${GsonCommon.gson.toJson(forecasts)}")
                val weatherIcon = it.asJsonObject["dayweather"]?.asString ?:""
                val weather = WeatherState()
                val temp = it.asJsonObject["daytemp"]?.asString ?:""
                weather.airTemperature = temp
                // Applies the same text-to-code-to-text mapping as the live weather above.
                weather.weather = GdWeather.getWeatherTextByCode(GdWeather.getCodeByText(weatherIcon))
                val date = it.asJsonObject["date"]?.asString ?:""
                weather.date = date
                weatherState.weather15.add(weather)
            }
    }

    /**
     * 国际版天气
     */
    internal suspend fun queryWeatherByInternational() {
        val plLocationData = plLocationDataState ?: return
        Log.d("插件皮肤", "从宿主获取到定位信息：${GsonCommon.gson.toJson(plLocationData)}")
        // The bridge result has no fixed type; serializing it and parsing it back as a JsonObject
        // reads its fields by name.
        var weatherFcst = PluginContextX.unidirectionalBridge?.pluginInvoke("WeatherFcst",
            plLocationData.longitude, plLocationData.latitude)
        if(weatherFcst != null){
            try {
                val toJson = GsonCommon.gson.toJson(weatherFcst)
                Log.d("插件皮肤", "从宿主获取到的天气数据：${toJson}")
                val fromJson = GsonCommon.gson.fromJson(toJson, JsonObject::class.java)
                // A missing key makes get return null and asString throw; the catch logs it, and
                // fields assigned before the failure keep their new values.
                weatherState.airTemperature = fromJson.get("airTemperature").asString
                weatherState.code = fromJson.get("code").asString
                weatherState.humidity = fromJson.get("humidity").asString
                weatherState.weather = GdWeather.getWeatherTextByCode(weatherState.code)
                weatherState.winddirection = fromJson.get("winddirection").asString
                weatherState.windpower = fromJson.get("windpower").asString
                //通过广播发送天气
                sendBroadcastWeather(weatherState)
            } catch (e: Exception) {
                Log.e("插件皮肤", "解析天气数据出错：${e.message}")
            }
        }

        // The variable is reused for the forecast, which the bridge is expected to return as a
        // JSON array.
        weatherFcst = PluginContextX.unidirectionalBridge?.pluginInvoke("QueryWeatherFeature15Day",
            plLocationData.longitude, plLocationData.latitude)
        weatherFcst?.let {
            try {
                val toJson = GsonCommon.gson.toJson(it)
                Log.d("插件皮肤", "从宿主获取到的15天的天气数据：${toJson}")
                val forecastArray = GsonCommon.gson.fromJson(toJson, JsonArray::class.java)
                val list = ArrayList<WeatherState>()
                forecastArray.forEach {
                    val weatherData = WeatherState()
                    weatherData.airTemperature = it.asJsonObject.get("airTemperature").asString
                    weatherData.code = it.asJsonObject.get("code").asString
                    weatherData.humidity = it.asJsonObject.get("humidity").asString
                    weatherData.weather = GdWeather.getWeatherTextByCode(weatherData.code)
                    weatherData.winddirection = it.asJsonObject.get("winddirection").asString
                    weatherData.windpower = it.asJsonObject.get("windpower").asString
                    list.add(weatherData)
                }
                // The list is built in full before this point, so a parse error leaves the
                // previous 15-day list untouched, unlike queryGdWeatherOld.
                weatherState.weather15.clear()
                weatherState.weather15.addAll(list)
                sendBroadcastWeather(weatherState)
            } catch (e: Exception) {
                Log.e("插件皮肤", "解析15天天气数据出错：${e.message}")
            }
        }
    }

    /**
     * Any result that is not a PlLocationData, null included, leaves both location states
     * unchanged.
     */
    suspend fun getLocation() {
        val location = PluginContextX.unidirectionalBridge?.pluginInvoke("getLocation")
        if(location is PlLocationData){
            plLocationDataState = location
            pLocationState = location
        }
    }

    /**
     * Mirrors plLocationDataState: getLocation sets both to the same object, and nothing else
     * writes either one.
     */
    var pLocationState by mutableStateOf<PlLocationData?>(null)
        private set

    /**
     * 高德地图定位信息
     */
    var plLocationDataState by mutableStateOf<PlLocationData?>(null)
        /**
         * Both weather queries read this and return early while it is null.
         */
        private set
}
