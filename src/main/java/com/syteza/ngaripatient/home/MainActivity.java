/*
 * The home screen checks the session, loads the saved area and binds its views. It then starts a
 * delayed banner load and update check, a recommended-doctor request and a module-grid request.
 * The recommended doctors become pager cards with dot indicators, and the modules fill a grid
 * whose cells open native or web pages. On each resume the screen reloads the followed-doctor
 * grid, so changes made on other screens show when the user returns. Each request's success
 * callback rebuilds the fields and adapters it owns, and every failure listener is empty, so on
 * error the views keep what they last showed.
 */
package com.syteza.ngaripatient.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.adapter.AppBaseAdapter;
import com.android.sys.component.adapter.BaseRecyclerViewAdapter;
import com.android.sys.component.circleImageView.CircleImageView;
import com.android.sys.component.filppage.SysFlipPageView;
import com.android.sys.component.gridview.SysGridView;
import com.android.sys.component.listener.NoDoubleClickListener;
import com.android.sys.component.spinner.SysPopWindow2;
import com.android.sys.utils.SharedPreferenceHelper;
import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.data.MainGridViewAdapter;
import com.syteza.ngaripatient.home.data.MyConceredGridViewAdapter;
import com.syteza.ngaripatient.home.data.SlideImageLayout;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.DicItem;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.DoctorsRecommendedForScrollRequest;
import com.syteza.ngaripatient.http.request.FindBannerForWXHealthRequest;
import com.syteza.ngaripatient.http.request.FindModleByAppIDRequest;
import com.syteza.ngaripatient.http.request.Patient_updatePatientUserInfoRequest;
import com.syteza.ngaripatient.http.request.SignOrRelationDoctorsRequest;
import com.syteza.ngaripatient.http.response.DoctorsRecommendedForScrollResponse;
import com.syteza.ngaripatient.http.response.FindModleByAppIDResponse;
import com.syteza.ngaripatient.http.response.OperationRecords_findDocByMpiIdForHealthResponse;
import com.syteza.ngaripatient.publicmodule.DoctorUtil;
import com.syteza.ngaripatient.publicmodule.selectdoctor.SelectAreaAddressEvent;
import com.syteza.ngaripatient.update.UpdateUtils;
import com.syteza.ngaripatient.welcome.ViewPagerAdapter;
import com.lidroid.xutils.util.CollectionUtils;
import com.ypy.eventbus.EventBus;

import eh.entity.base.Doctor;
import eh.entity.base.ModuleItem;
import eh.entity.mpi.Patient;
import eh.entity.msg.Ad;

import java.util.ArrayList;
import java.util.List;

/**首页
 */
public class MainActivity extends SysFragmentActivity {
    /**
     * Pager of recommended-doctor cards, one page per entry of mContentViews; its adapter is
     * replaced each time the recommendation response arrives.
     */
    private ViewPager mViewPager;
    private List<Doctor> mDoctorList = new ArrayList<>();
    /**
     * Dot indicators, one per recommended doctor, index-aligned with the pager pages; the array is
     * rebuilt on each non-empty recommendation response.
     */
    private ImageView[] mTips;
    /**
     * Pages handed to ViewPagerAdapter: either a single "no recommendation" text view, or one
     * inflated card per recommended doctor.
     */
    private List<View> mContentViews = new ArrayList<>();
    /**
     * Holds the dot indicators; hidden when there are no recommended doctors and shown again when
     * some arrive.
     */
    private LinearLayout mLlBottomCicleview;

    /**
     * Banner fragment looked up in initView and filled with titles, image URLs and click URLs in
     * initData.
     */
    private SysFlipPageView mAdView;

    private SysGridView mModuleGv;
    private MainGridViewAdapter mGridAdapter;
    /**
     * Replaced wholesale by the module response, so it holds whatever the last successful request
     * returned.
     */
    private List<ModuleItem> mModuleList = new ArrayList<>();
    private LinearLayout mLlMyconcerDoctor;
    private SlideImageLayout mSlideLayout = null;
    private Doctor mCurrentDoctor;
    private HorizontalScrollView hscroll_myconcer_doctor;
    private BaseRecyclerViewAdapter<Doctor> mDoctorAdapter;
    private SysGridView mGvMyconcerDoctor;
    private ViewPagerAdapter mDoctorGroupAdapter;
    private int gridHeight = 0;

    /**
     * Recreated on every followed-doctor response, that is after each onResume whose request
     * succeeds and returns at least one doctor.
     */
    private MyConceredGridViewAdapter mMyConceredGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHintActionBar(R.layout.activity_main);
        mHintView.hideActionBar();
        // When the session is not valid, onCreate stops here, so none of the area setup, view
        // binding or requests below run.
        if(!AppSession.getInstance().checkSessionValidate(this)){
            return;//如果App不在有效状态就返回了
        }
        mContext = this;
        // Subscribes onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The area is stored in shared preferences under this class's name; a missing entry or one
        // with empty text falls back to the session's default item.
        mArea = SharedPreferenceHelper.getObject(getClass().getName(), "area_info", DicItem.class);
        if (mArea == null || TextUtil.isNull(mArea.text))
            mArea = AppSession.getInstance().getDefaultDicItem();
        // The key is cut to its first four characters, for example "123456" becomes "1234"; a key
        // shorter than four characters makes substring throw. Saving it back means the next launch
        // reads an already-cut key, which this line leaves unchanged.
        mArea.key = mArea.getKey().substring(0, 4);
        SharedPreferenceHelper.save(getClass().getName(), "area_info", mArea);
        // Views must be bound before any request callback runs, because every callback writes into
        // these fields.
        initView();
        // handleMessage calls initData for MSG_INITDATA. Banner loading and the update check run
        // 500 ms later on the main thread.
        mHandler.sendEmptyMessageDelayed(MSG_INITDATA, 500);
        // This reads mArea.key, so it has to follow the area setup above.
        requestRecommondDoctor();
        initGridViewData();
    }

    /**
     * Posts the module request; on success the response itself becomes mModuleList, and a new
     * adapter and click listener are attached to the grid bound in initView.
     */
    private void initGridViewData() {
        //获取首页模块
        FindModleByAppIDRequest request = new FindModleByAppIDRequest();
        HttpClient.post(request, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                FindModleByAppIDResponse findModleByAppIDResponse = (FindModleByAppIDResponse) response;
                // The response object is itself the list of modules, so no field needs to be
                // unpacked.
                mModuleList = findModleByAppIDResponse;
                mGridAdapter = new MainGridViewAdapter(mContext, mModuleList, R.layout.item_home_grid);
                mModuleGv.setAdapter(mGridAdapter);
                mGridAdapter.setOnItemClickListener(new AppBaseAdapter.OnItemClick<ModuleItem>() {
                    @Override
                    public void onItemClick(View v, int position, ModuleItem item) {
                        // "articleIndex" opens the native article list. Any other boxLink is
                        // passed to MainWebViewActivity as a page name, with id 0.
                        switch (item.boxLink){
                            case "articleIndex"://文章列表页
                                ArticleListActivity.startActivity(MainActivity.this,true);
                                break;
                            default:
                                MainWebViewActivity.startActivity(MainActivity.this,item.boxLink,0);
                                break;
                        }
                    }
                });
            }
        }, new HttpClient.onFailListener() {
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Runs on every onResume. It clears and refills mMyDoctorList from the response, switches
     * between the empty hint and the horizontal grid, and sizes the grid so that every doctor sits
     * in a single row.
     */
    private void requestMyConceredDoctor() {
        //获取我常用的医生
        SignOrRelationDoctorsRequest baseRequest = new SignOrRelationDoctorsRequest();
        baseRequest.mpid = AppSession.mpid;
        baseRequest.tag= 0;
        baseRequest.index= 0;
        // Asks for the first page (index 0) with at most four doctors.
        baseRequest.limit= 4;
        HttpClient.post(baseRequest,
                new HttpClient.onSuccessListener() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Clearing first keeps repeated resumes from appending the same doctors
                        // again.
                        mMyDoctorList.clear();
                        OperationRecords_findDocByMpiIdForHealthResponse listResponse = (OperationRecords_findDocByMpiIdForHealthResponse) response;
                        List<OperationRecords_findDocByMpiIdForHealthResponse.DoctorConsult> list = listResponse;
                        // With no followed doctors, the scroll row is hidden and the empty image
                        // and text are shown; both open the doctor selection page.
                        if(list.size()==0){
                            //没有关注过医生
                            hscroll_myconcer_doctor.setVisibility(View.GONE);
                            findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_empty_concereddoctor).setVisibility(View.VISIBLE);
                            findViewById(R.id.img_empty).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToSelectDoctor();
                                }
                            });
                            findViewById(R.id.tv_empty_concereddoctor).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToSelectDoctor();
                                }
                            });
                        }else{
                            //已关注过医生
                            hscroll_myconcer_doctor.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_empty_concereddoctor).setVisibility(View.GONE);
                            findViewById(R.id.img_empty).setVisibility(View.GONE);
                            if(list ==null)
                                list= new ArrayList<>();
                            for(int i=0;i<list.size();i++){
                                mMyDoctorList.add(list.get(i).doctor);
                            }
                            //最后一个用来占位 方便跳转
                            if (mMyDoctorList.size() < 10) {
                                Doctor doctor = new Doctor();
                                doctor.doctorId = -1;
                                mMyDoctorList.add(doctor);
                            }
                            // Each column gets an 84 dp slot but an 80 dp item width. For example,
                            // 5 cells at density 2.0 give a grid 5*84*2 = 840 px wide with 160 px
                            // columns.
                            int gridWidth =84 ;
                            int hScale= 80;
                            int size = mMyDoctorList.size();
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            float density = dm.density;
                            int gridviewWidth = (int) (size * (gridWidth) * density);
                            int itemWidth = (int) (hScale * density);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                            // The grid gets its full computed width so the enclosing
                            // HorizontalScrollView scrolls it, and numColumns equal to size keeps
                            // all cells in one row.
                            mGvMyconcerDoctor.setLayoutParams(params);
                            mGvMyconcerDoctor.setColumnWidth(itemWidth);
                            // NO_STRETCH keeps each column at itemWidth instead of spreading the
                            // spare 4 dp per slot across the columns.
                            mGvMyconcerDoctor.setStretchMode(GridView.NO_STRETCH);
                            mGvMyconcerDoctor.setNumColumns(size);
                            mGvMyconcerDoctor.setFocusable(false);
                            mMyConceredGridViewAdapter = new MyConceredGridViewAdapter(mContext, mMyDoctorList, R.layout.item_main_mydoctor);
                            mGvMyconcerDoctor.setAdapter(mMyConceredGridViewAdapter);
                            mMyConceredGridViewAdapter.setOnItemClickListener(new AppBaseAdapter.OnItemClick<Doctor>() {
                                @Override
                                public void onItemClick(View v, int position, Doctor item) {

                                    // Any exception raised while opening a page is only printed,
                                    // so one bad item cannot crash the screen.
                                    try {
                                        // -1 marks the placeholder cell added above, not a real
                                        // doctor.
                                        if(item.doctorId==-1){
                                            goToSelectDoctor();
                                        }else{
                                            goToDoctorHome(item);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }, new HttpClient.onFailListener() {

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
    }

    /**
     * Picks the web page name from getTeams: team doctors open "teamDoctIndex", others open
     * "singleDoctIndex", and the doctor's id is passed in both cases.
     */
    private void goToDoctorHome(Doctor doctor) {
        if(doctor.getTeams()){
            MainWebViewActivity.startActivity(this,"teamDoctIndex",doctor.getDoctorId());
        }else {
            MainWebViewActivity.startActivity(this, "singleDoctIndex", doctor.getDoctorId());
        }
    }

    /**
     * Opens the doctor list web page; the id 0 carries no doctor.
     */
    private void goToSelectDoctor() {
        MainWebViewActivity.startActivity(this,"doctList",0);
    }

    /**请求热点医生
     *
     */
    private void requestRecommondDoctor() {
        // Sends the four-character area key set up in onCreate, plus the current patient's age and
        // sex. AppSession.mCurrentPatient must be non-null here, or getAge throws a
        // NullPointerException.
        DoctorsRecommendedForScrollRequest request = new DoctorsRecommendedForScrollRequest();
        request.area = mArea.key;
        request.age =  AppSession.mCurrentPatient.getAge();
        request.sex =  AppSession.mCurrentPatient.getPatientSex();
        HttpClient.post(request,
                new HttpClient.onSuccessListener() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        DoctorsRecommendedForScrollResponse res = (DoctorsRecommendedForScrollResponse) response;
                        mDoctorList = res.doctors;
                        // Old pages and pager children are dropped first, so a later response does
                        // not stack new cards on top of old ones.
                        mContentViews.clear();
                        mViewPager.removeAllViews();
                        // A missing or empty list yields a single centred grey text page with the
                        // dots hidden, then returns before any indicator or page listener is
                        // built.
                        if(!CollectionUtils.isValid(mDoctorList)){
                            TextView textView = new TextView(mContext);
                            textView.setText("暂无推荐医生");
                            textView.setTextColor(getResources().getColor(R.color.a818181));
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            textView.setLayoutParams(linearParams);
                            textView.setGravity(Gravity.CENTER);
                            mLlBottomCicleview.setVisibility(View.GONE);
                            mContentViews.add(textView);
                            initRecommendAdapter();
                            return;
                        }else {
                            mLlBottomCicleview.setVisibility(View.VISIBLE);
                        }
                        int size = mDoctorList.size();
                        //初始化页面数据
                        for (int i = 0; i < size; i++) {
                            // One card per doctor; the final doctor captured here is what both
                            // click listeners open.
                            final View view = View.inflate(mContext, R.layout.view_doctor, null);
                            CircleImageView iv_photo = (CircleImageView) view.findViewById(R.id.iv_photo);
                            ImageView iv_remarkicon = (ImageView) view.findViewById(R.id.iv_remarkicon);
                            LinearLayout lldocInfo = (LinearLayout)view.findViewById(R.id.lldocInfo);
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                            TextView tv_department_hospital = (TextView) view.findViewById(R.id.tv_department_hospital);
                            TextView tv_attending_disease = (TextView) view.findViewById(R.id.tv_attending_disease);
                            TextView tv_remarknumber = (TextView) view.findViewById(R.id.tv_remarknumber);
                            final Doctor doctor =  mDoctorList.get(i);
                            DoctorUtil.showAvatar(doctor,iv_photo);
                            tv_name.setText(doctor.getName() + " " + doctor.getProTitleText());
                            tv_department_hospital.setText(doctor.getProfessionText() + " " +  doctor.getOrganText());
                            // A rating of exactly 0.0 is shown as "no rating" with grey text and
                            // an empty star; any other value is printed as it is, so 4.5 shows as
                            // "4.5" with a filled star.
                            if(doctor.rating==0.0){
                                tv_remarknumber.setText("暂无评分");
                                tv_remarknumber.setTextColor(getResources().getColor(R.color.c0bfc0));
                                iv_remarkicon.setBackgroundResource(R.drawable.wujiaoxingimpty);
                            }else{
                                tv_remarknumber.setText(""+doctor.rating);
                                tv_remarknumber.setTextColor(getResources().getColor(R.color.fec61d));
                                iv_remarkicon.setBackgroundResource(R.drawable.wujiaoxing);
                            }
                            // The info block and the photo both open the same doctor page, each
                            // through NoDoubleClickListener.
                            lldocInfo.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onClickInternal(View v) {
                                    goToDoctorHome(doctor);
                                }
                            });
                            iv_photo.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onClickInternal(View v) {
                                    goToDoctorHome(doctor);
                                }
                            });

                            mContentViews.add(view);
                        }
                        // The adapter is set only after every card has been added to
                        // mContentViews.
                        initRecommendAdapter();
                        mTips = new ImageView[size];
                        mLlBottomCicleview.removeAllViews();
                        //默认背景
                        for (int i = 0; i < size; i++) {
                            ImageView imageView = new ImageView(mContext);
                            float scale = mContext.getResources().getDisplayMetrics().density;
                            // Dots are 5 dp, rounded to pixels: at density 3.0, (int)(15 + 0.5) =
                            // 15 px. The 15 right margin is in raw pixels, not dp.
                            LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams((int)  (5*scale + 0.5f),(int)  (5*scale + 0.5f));
                            linerLayoutParames.setMargins(0, 0, 15, 0);
                            imageView.setLayoutParams(linerLayoutParames);
                            mTips[i] = imageView;
                            //默认选中第一页
                            if (i == 0) {
                                mTips[i].setBackgroundResource(R.drawable.cicle_green);
                            } else {
                                mTips[i].setBackgroundResource(R.drawable.cicle_babyblack);
                            }
                            mLlBottomCicleview.addView(imageView,linerLayoutParames);
                        }

                        /**
                         * 设置图片滚动监听
                         */
                        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int index) {
                                //设置背景切换
                                for (int i = 0; i < mContentViews.size(); i++) {
                                    mTips[i].setBackgroundResource(R.drawable.cicle_green);
                                    if (index != i) {
                                        mTips[i].setBackgroundResource(R.drawable.cicle_babyblack);
                                    }
                                }
                            }
                        });
                    }
                }, new HttpClient.onFailListener() {

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
    }

    /**
     * Current area; its key is cut to four characters in onCreate before the recommendation
     * request reads it.
     */
    private DicItem mArea;
    /**
     * Followed doctors from the latest response, plus the -1 placeholder cell when the list has
     * fewer than ten.
     */
    private List<Doctor> mMyDoctorList = new ArrayList<>();

    /**
     * Builds a new adapter over mContentViews each time; callers must finish filling the list
     * first.
     */
    private void initRecommendAdapter() {
        mDoctorGroupAdapter = new ViewPagerAdapter(mContext, mContentViews);
        mViewPager.setAdapter(mDoctorGroupAdapter);
    }

    /**
     * Binds the views used by the response callbacks. The banner is found through the fragment
     * manager, because it is a fragment rather than a view.
     */
    private void initView() {
        hscroll_myconcer_doctor = (HorizontalScrollView) findViewById(R.id.hscroll_myconcer_doctor);
        mLlMyconcerDoctor = (LinearLayout) findViewById(R.id.ll_my_concer_doctor);
        mGvMyconcerDoctor = (SysGridView) findViewById(R.id.gv_myconcer_doctor);
        mLlBottomCicleview = (LinearLayout) findViewById(R.id.ll_bottom_cicleview);
        mAdView = (SysFlipPageView) getSupportFragmentManager().findFragmentById(R.id.flippage_fragment);
          /**
         * 首页导航栏
         */
        mModuleGv = (SysGridView) findViewById(R.id.gv_main_module);
        mModuleGv.isSetdividercolor(false);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mSlideLayout = new SlideImageLayout(this);
        // Routes taps on the followed-doctor header to onClick, which opens the doctor list page.
        setClickableItems(new int[]{R.id.ll_my_concer_doctor});
    }

    @Override
    public void onResume() {
        super.onResume();
        // These static fields are set on every resume so that area-selection and user-info events
        // are attributed to this screen; onEventMainThread checks the second one.
        SelectAreaAddressEvent.sRequestActivity = MainActivity.class;
        //条件选择后
        GetCompleteUserInfoParam.mGetCompleteUserInfoParamClass = MainActivity.class;
        // Reloads followed doctors on each return, so follows made on other screens appear here.
        requestMyConceredDoctor();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void resloveIntent(Intent intent) {
    }

    @Override
    public Object getInstanceParam(Object data) {
        return null;
    }

    @Override
    public void handle(View view, Object param) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_my_concer_doctor://我的关注点击事件
                MainWebViewActivity.startActivity(this,"doctorList",0);
                break;
            default:break;
        }
    }

    /**
     * Message code for the delayed call to initData sent from onCreate.
     */
    private final int MSG_INITDATA = 0;
    /**
     * Created while the activity is being constructed on the main thread, so it uses that thread's
     * looper and handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INITDATA:
                    initData();
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // The update check runs first; the banner request follows.
        UpdateUtils.updateDirectly(this);
        FindBannerForWXHealthRequest requestAd = new FindBannerForWXHealthRequest();
        HttpClient.post(requestAd, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    // Any failure in the cast or in reading the list is caught below and only
                    // printed, leaving the banner unset.
                    List<Ad> adResponse = (List<Ad>) response;
                    int size = adResponse.size();
                    // An empty list leaves the banner untouched. Otherwise three index-aligned
                    // arrays are filled, and each image URL is Config.HostPhotoUrl followed by the
                    // ad's photo path.
                    if (size != 0) {
                        String[] titles = new String[size];
                        String[] imgurls = new String[size];
                        String[] clickurls = new String[size];
                        for (int i = 0; i < size; i++) {
                            titles[i] = adResponse.get(i).bannerName;
                            imgurls[i] = Config.HostPhotoUrl + adResponse.get(i).photo;
                            clickurls[i] = adResponse.get(i).link;
                        }
                        mAdView.setTitleArray(titles);
                        mAdView.setImgUrlArray(imgurls);
                        mAdView.setClickUrlArray(clickurls);
                        // Skips starting the banner when the response arrives after the activity
                        // has begun finishing.
                        if (!isFinishing()) {
                            mAdView.startVender();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HttpClient.onFailListener() {
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted GetCompleteUserInfoParam. The class
     * check filters out events meant for other screens, relying on the static field that onResume
     * sets.
     */
    public void onEventMainThread(GetCompleteUserInfoParam param) {
        if (GetCompleteUserInfoParam.mGetCompleteUserInfoParamClass == MainActivity.class) {
            switch (type) {
                default:
                    break;
            }
        }
    }

    private int type;

    /**
     * Writes the area's full text and key into the shared current patient object in place, then
     * posts it; on success the returned patient is saved to the session under "patient".
     */
    private void update(final DicItem area) {
        Patient_updatePatientUserInfoRequest request = new Patient_updatePatientUserInfoRequest();
        Patient patient = AppSession.mCurrentPatient;
        patient.fullHomeArea = area.fullArea;
        patient.setHomeArea(area.getKey());
        request.patient = patient;
        HttpClient.post(request, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                Patient mPatient = (Patient) response;
                AppSession.saveAppSessionData("patient", mPatient);
            }
        }, new HttpClient.onFailListener() {
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }
    SysPopWindow2 popWindowTitle;
}
