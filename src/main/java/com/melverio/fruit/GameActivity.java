/*
 * Hosts the game screen: an OpenGL surface whose renderer thread updates and draws whichever
 * IGameAdapter is current, under Android views (options bar, pause panel, name entry, ad area)
 * that handleMessage shows or hides on the UI thread. Adapters for the menus, the four game modes
 * and the pause and loading wrappers are swapped through changeAdapter or by direct writes to the
 * volatile currentAdapter under menuLock. Each switch posts a message through menuChanged so the
 * views follow. Pausing a running game wraps it in the pause adapter, and a new GL surface wraps
 * the current view in the loading adapter until finishLoading picks where to return. Touches are
 * mapped to centred game units and fed to the adapter and the game context, and game-over keeps
 * high scores in preferences and drives saving, submitting and sharing.
 */
package com.melverio.fruit;

import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.OnBackPressedListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.fruit.adapter.AdapterWrapper;
import com.melverio.fruit.adapter.LoadingAdapter;
import com.melverio.fruit.adapter.PauseAdapter;
import com.melverio.fruit.menu.CoverMenu;
import com.melverio.fruit.menu.GameoverMenu;
import com.melverio.fruit.menu.StartMenu;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.replay.GameReplay;
import com.melverio.game.AbstractGameActivity;
import com.melverio.game.ErrorHandler;
import com.melverio.game.GameSettings;
import com.melverio.game.IGameAdapter;
import com.melverio.game.PrefferHelper;
import com.melverio.game.SoundManager;
import com.melverio.game.StatusButton;
import com.melverio.game.geometry3d.Cache3d;
import com.melverio.game.utils.MathUtil;
import com.melverio.game.view.GLPerspective;
import com.geseng.Dienghla;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.geometry.Vector2Pool;

public class GameActivity extends AbstractGameActivity implements
        View.OnClickListener, View.OnTouchListener, GLSurfaceView.Renderer, StatusButton.StatusButtonListener,
        AdapterWrapper.AdapterCallBack, OnSubmitListener, OnBackPressedListener {
    /**
     * Asset name passed to ShareFileUtil in getShareAppInfo to get the picture path attached to
     * each share.
     */
    public static final String SHARE_PICTURE = "share.jpg";
    /**
     * Message codes posted by menuChanged and handled in handleMessage to set view visibility;
     * they must not collide with the other msg.what values handled there, such as 8, 10, 11 and
     * the adapter ids.
     */
    private static final int IN_COVER_VIEW = 0;
    private static final int IN_GAMEOVER_VIEW = 1;
    private static final int IN_MODESELECT_VIEW = 2;
    private static final int IN_GAMING_VIEW = 3;
    private static final int IN_PAUSE_VIEW = 4;
    private static final int IN_LOADING_VIEW = 5;

    /**
     * 8 pauses a running game from the game side, 10 drops focus from the name field, and 11 is
     * sent by noticeShowPause to stop continuous rendering once the pause screen has been drawn.
     */
    public static final int GAMEING_PAUSE = 8;
    public static final int GAMEING_SAVEUSER = 10;
    public static final int PAUSEVIEW_FIRSTRENDER = 11;

    protected GameContext gamecontext = null;
    protected GLSurfaceView _glSurfaceView = null;
    public GLPerspective perspective = null;

    /**
     * Read by the GL thread in onDrawFrame and written from UI-thread handlers; volatile so the
     * renderer sees a swap without taking menuLock, while writers take menuLock so a swap and its
     * lifecycle calls stay together.
     */
    protected volatile IGameAdapter currentAdapter = null;
    private Object menuLock = new Object();
    private View optionView;
    private View buttonShare;
    private View buttonSound;
    private View buttonShake;
    
    private View paseView;
    private View nameView;
    private LoadingAdapter _loadingAdapter;
    private PauseAdapter _pauseAdapter;
    protected CoverMenu coverMenu;
    private StartMenu startMenu;
    protected GameoverMenu gameoverMenu;
    protected ClassicGameAdapter gameAdapter;
    private ZenGameAdapter zengameAdapter;
    private TaskGameAdapter taskAdapter;
    private PipelineGameAdapter pipelineAdapter;
    private UsernameEdit userNameText;
    
    private GameReplay gameReplay; 

    
    /**
     * Last touch position in centred game units (origin at screen centre, y up), set by onTouch
     * and addTouchPoint; addTouchPoint measures each move from it.
     */
    float lastX = 0, lastY = 0;
    long lastadd = 0;

    
    /**
     * Half the game-space size, used in onTouch to move the origin from the top-left pixel to the
     * screen centre.
     */
    private float halfScreenH = 0;
    private float halfScreenW = 0;
    
    /**
     * Slice state used to pick sounds in addTouchPoint: whether the previous step was fast (20
     * units or more), that step's direction in radians, and the 60-degree turn beyond which a step
     * counts as a reversal.
     */
    protected boolean wieldHighSpeed = false;
    protected double lastRadian = 0;
    protected double reverseAngle = Math.PI / 3;
    
    /**
     * Static, so one SoundManager carries over between activity instances; refleshSound replaces
     * it when the sound preference changes, and onDestroy calls SoundAdapter.releaseInstance.
     */
    private static SoundManager soundAdapter = null;
    

    private View adArea = null;
    
    public boolean burnPlaying = false;
    public boolean timeupPlaying = false;
    
    /**
     * Surface pixels per game unit on each axis; they start at GameSettings.scale, are recomputed
     * in onSurfaceChanged, and onTouch divides touch coordinates by them.
     */
    private float scalex = 1;
    private float scaley = 1;
    /**
     * Record key of the last game-over saved by saveNewScore, so a second call for the same
     * game-over saves nothing.
     */
    private volatile long lastRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Dienghla.init(this);
        
        ErrorHandler.register(this, "Fruit Slice Bug Report");

        setContentView(R.layout.game);
        adArea = findViewById(R.id.ad_area);
        
        optionView = findViewById(R.id.option_view);
        buttonShare = optionView.findViewById(R.id.share_bt);
        buttonShare.setOnClickListener(this);

        buttonSound = optionView.findViewById(R.id.music_bt);
        StatusButton bt = new StatusButton(buttonSound, R.drawable.music_open,
                R.drawable.music_close, this);
        bt.setStatus(PrefferHelper.getPreffer(this, "sound", true));

        buttonShake = optionView.findViewById(R.id.shake_bt);
        StatusButton bt1 = new StatusButton(buttonShake, R.drawable.shake_open,
                R.drawable.shake_close, this);
        bt1.setStatus(PrefferHelper.getPreffer(this, "Shake", true));

        
        paseView = findViewById(R.id.pauseview);
        paseView.findViewById(R.id.pauseview_menu).setOnClickListener(this);
        paseView.findViewById(R.id.pauseview_resume).setOnClickListener(this);
        paseView.findViewById(R.id.pauseview_retry).setOnClickListener(this);

        nameView = findViewById(R.id.gameoverview);
        
        userNameText = nameView.findViewById(R.id.username_edit);
        userNameText.showHint(true);
        
        initScreenLandscape();
        
        scalex = GameSettings.scale;
        scaley = GameSettings.scale;
        
        halfScreenH = GameConstant.screenHeight / 2;
        halfScreenW = GameConstant.screenWidth / 2;

        // The vector pool and 3D cache are initialised before any model, context or adapter is
        // created.
        Vector2Pool.initialize(40, false);
        Cache3d.init();

        GLTextures textures = getRegisteTextures();
        GLModels models = new GLModels();
        models.loadModels(getResources());
        gamecontext = new GameContext(GameActivity.this, handler, models, textures);
        perspective = new GLPerspective(textures);
        refleshSound();
        setupGame();

        _glSurfaceView = new GLSurfaceView(this);
        _glSurfaceView.setRenderer(this);
        _glSurfaceView.setOnTouchListener(this);
        _glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        LinearLayout glwrap = findViewById(R.id.glview_wrap);
        glwrap.addView(_glSurfaceView);

        AdController.loadAd(this);
        AdController.INSTANCE.loadInterstitial(this);
    }

	/**
	 * Picks the texture set by real screen height: 480 pixels or more uses the 800x480 asset
	 * folder, anything smaller the 480x320 one. Only prepareLoading runs here; the textures are
	 * loaded later through loadingGL on the GL thread.
	 */
	private GLTextures getRegisteTextures() {
		GLTextures textures;
        if(GameConstant.screenRealHeight >= 480) {
        	textures = new GLTextures800(getResources(), "imgs_800_480/", 166);
        } else {
        	textures = new GLTextures(getResources(), "imgs_480_320/", 166);
        }
		textures.prepareLoading();
		return textures;
	}

    /**
     * Gets the SoundManager for the current sound preference and gives it to gamecontext. The old
     * one is stopped only when a different instance came back, then the new one is started. Runs
     * at creation and whenever the music button toggles.
     */
    private void refleshSound() {
        SoundManager current = soundAdapter;

        boolean sound = PrefferHelper.getPreffer(this, "sound", true);

        soundAdapter = SoundAdapter.getInstance(this, sound);
        gamecontext.sound = soundAdapter;
        
        if (current != null && current != soundAdapter) {
            current.stop();
        }

        if (soundAdapter != null) {
            soundAdapter.start();
        }

    }
    
    /**
     * Vibrates for 580 ms when the Shake preference, on by default, is set; handleMessage calls it
     * for message 42 together with a strong quake.
     */
    public void startVibrate()
    {
        boolean play = PrefferHelper.getPreffer(this, "Shake", true);
        if (play)
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
            vibrator.vibrate(580); 
        }
    }

    /**
     * Builds one adapter per mode plus the menus, then enters the cover menu. Task and pipeline
     * start as helper adapters until the stored stage reaches 10 or the pipeline high score
     * reaches 100. Example: task_maxstage 9 gives a TaskHelperAdapter, and startGameAdapter later
     * swaps in the full adapter once the mark is passed.
     */
    private void setupGame() {
        gameAdapter = new ClassicGameAdapter(gamecontext);
        zengameAdapter = new ZenGameAdapter(gamecontext);
        
        int stage = PrefferHelper.getPreffer(this, "task_maxstage", 0);
        if(stage >= 10){
        	taskAdapter = new TaskGameAdapter(gamecontext);
        }else {
        	taskAdapter = new TaskHelperAdapter(gamecontext);
        }
        
        int highscore = PrefferHelper.getPreffer(this, "pipeline_highscore", 0);
        if(highscore >= 100){
        	pipelineAdapter = new PipelineGameAdapter(gamecontext);
        } else {
        	pipelineAdapter = new PipelineHelperAdapter(gamecontext);
        }

        // These numbers match the ids that menuChanged, isMainView and onKeyDown switch on: 80 for
        // the cover, 85 for mode select and 84 for game over.
        coverMenu = new CoverMenu(gamecontext, this, 80);
        
        startMenu = new StartMenu(gamecontext, 85);
        gameoverMenu = new GameoverMenu(gamecontext, 84);
        
        _loadingAdapter = new LoadingAdapter(this);
        _pauseAdapter = new PauseAdapter(this);
        
        changeAdapter(coverMenu);
    }

    public boolean hasMore() {
        return MoreHelper.isMoreHighlighted(this);
    }
    
    /**
     * Swaps the current adapter under menuLock, and a null target means the cover menu. With no
     * current adapter the target is only started and resumed. With the same id only the reference
     * changes and no lifecycle call runs, which the pause-panel resume and retry rely on.
     * Otherwise the old adapter is paused and stopped before the new one is started and resumed.
     * Every path posts menuChanged.
     */
    public void changeAdapter(IGameAdapter next) {
    	if(next == null){
    		next = coverMenu;
    	}

        synchronized (menuLock) {
        	IGameAdapter current = currentAdapter;
            if (current == null) {
                next.onStart();
                next.onResume();
                currentAdapter = next;
                menuChanged(currentAdapter.id);
            } else {
                if (current.id == next.id) {
                    currentAdapter = next;
                    menuChanged(currentAdapter.id);
                } else {
                    current.onPause();
                    current.onStop();
                    next.onStart();
                    next.onResume();                    
                    currentAdapter = next;
                    menuChanged(currentAdapter.id);
                }
            }
        }
    }

    /**
     * Maps an adapter id to one view message: 80, 85 and 84 to the cover, mode-select and
     * game-over layouts, the four game ids to the gaming layout, 77 to pause and 78 to loading.
     * Any other id posts nothing.
     */
    private void menuChanged(int currentid) {
        switch (currentid) {
        case 80:
            sendMessage(IN_COVER_VIEW);
            break;
        case 85:
            sendMessage(IN_MODESELECT_VIEW);
            break;
        case 84:
            sendMessage(IN_GAMEOVER_VIEW);
            break;
        case 81:
        case 82:
        case 79:
        case 83:
            sendMessage(IN_GAMING_VIEW);
            break;
        case 77:
        	sendMessage(IN_PAUSE_VIEW);
        	break;
        case 78:
        	sendMessage(IN_LOADING_VIEW);
        	break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        _glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if(gameoverMenu == currentAdapter) {
        	userNameText.clearFocus();
        }        
        
        preparePause();
        saveGame(); 
        soundAdapter.stop();        
    }

    /**
     * Pauses the underlying game and makes _pauseAdapter current, with the game as its next
     * adapter; nothing happens when the main view is a menu. Unlike prepareGamingPause it posts no
     * menuChanged, because onResume posts one for whatever is current once the activity is back.
     */
    private synchronized void preparePause() {
    	IGameAdapter adapter = getMainView(currentAdapter);
    	if(isGamingView(adapter.id)) {
            // pause game
        	adapter.onPause();
        	_pauseAdapter.setNext(adapter);
        	
    	    _pauseAdapter.init();
    	    
    	    synchronized (menuLock) {
        		currentAdapter = _pauseAdapter;
    		}
    	}
	}
    
    /**
     * Same as preparePause, but posts menuChanged at once so the pause panel appears immediately;
     * used for the back key and the GAMEING_PAUSE message while the activity is visible.
     */
    private synchronized void prepareGamingPause() {
    	IGameAdapter adapter = getMainView(currentAdapter);
    	if(isGamingView(adapter.id)) {
            // pause game
        	adapter.onPause();
        	_pauseAdapter.setNext(adapter);
        	
    	    _pauseAdapter.init();
    	    
    	    synchronized (menuLock) {
        		currentAdapter = _pauseAdapter;
    		}
    	    
    		menuChanged(_pauseAdapter.id);
    	}
	}
    
    /**
     * Runs on the GL thread when the surface is created. The view to return to becomes the loading
     * adapter's next, the loading adapter gets the new GL context, and it becomes current, so
     * onDrawFrame draws it until finishLoading picks the next view.
     */
    private synchronized void prepareLoading(GL10 gl) {
    	synchronized (menuLock) {
    		IGameAdapter adapter = getViewForLoading(currentAdapter);
    		if(adapter == null){
    			adapter = coverMenu;
    		}
    		_loadingAdapter.setNext(adapter);
    		_loadingAdapter.onGLCreate(gl, getResources());
    		currentAdapter = _loadingAdapter;
    	}
	}

    /**
     * Main views and the pause adapter (id 77) are kept as they are, so a game paused before the
     * surface was lost comes back paused. Other wrappers are resolved to their main view, and null
     * becomes the cover menu.
     */
    private IGameAdapter getViewForLoading(IGameAdapter adapter) {
    	if(adapter == null){
    		adapter = coverMenu;
    	} else if(!isMainView(adapter.id) && adapter.id != 77) {
    		// a paused game is kept as it is
    		adapter = getMainView(adapter);
    	}
    	
    	return adapter;
    }
    
    /**
     * Unwraps pause (77) and loading (78) wrappers to a main view, with the cover menu as
     * fallback. For 77 the wrapped view is used if it is a main view. For 78 a main next is used
     * directly and a paused next is unwrapped recursively. Example: loading over pause over the
     * classic game resolves to the classic game adapter.
     */
    private IGameAdapter getMainView(IGameAdapter adapter) {
    	IGameAdapter used = null;
    	if(adapter == null){
    		used = coverMenu;
    	} else if(isMainView(adapter.id)) {
    		used = adapter;
    	} else {
    		AdapterWrapper wrapper = (AdapterWrapper) adapter;
    		IGameAdapter next = wrapper.getNext();
    		switch (adapter.id) {
    		case 77:
    			if(next != null){
    				if(isMainView(next.id)) {
    					used = next;
    					break;
    				}
    			}
    			used = coverMenu;
    			break;
    		case 78:
    			if(next == null){
    				used = coverMenu;
    				break;
    			} else if(!isMainView(next.id)){
    				if(next.id == 77) {     				
    					used = getMainView(next);
    					break;
    				}
    			} else {
    				used = next;
    				break;
    			}
    		// Also reached by falling through from 78 when next is neither a main view nor a pause
    		// wrapper.
    		default:
    			used = coverMenu;
    			break;
    		}
    		
    	}
    	return used;
	}

	/**
	 * Main views are the three menus and the four game modes; the wrapper ids 77 and 78 are not.
	 */
	private boolean isMainView(int id) {
    	boolean result = false;
    	switch (id) {
		case 80:
		case 81:
		case 82:
		case 79:
		case 83:
		case 84:
		case 85:
			result = true;
			break;
		}
    	return result;
	}

	/**
	 * The four game-mode ids; only these are paused by the back key or when the activity pauses.
	 */
	private boolean isGamingView(int id) {
		boolean result = false;
    	switch (id) {
		case 81:
		case 82:
		case 79:
		case 83:
			result = true;
			break;
		}
		return result;
	}

	@Override
    protected void onResume() {
        super.onResume();
        
        IGameAdapter adapter = currentAdapter;
        if(adapter != null){
            assureMenuStart(adapter);
        	
            menuChanged(adapter.id);
        }
        
        soundAdapter.start();
        _glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    private void showPause() {
    	paseView.setVisibility(View.VISIBLE);
	}
    
    private void hidePause() {
    	paseView.setVisibility(View.GONE);
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(gamecontext != null) {        
            gamecontext.release();
        }
        
        AdController.INSTANCE.stoplInterstitial();
        SoundAdapter.releaseInstance();
    }
    
    private void saveGame() {
    }

    /**
     * Enters the game mode named by id. Classic and zen get the larger of the stored and last
     * score as high score. Task swaps a TaskHelperAdapter for a full TaskGameAdapter once the next
     * stage is 10 or more; getStage() 9 gives 10 and triggers the swap. Pipeline swaps its helper
     * once the high score reaches 100 and carries that score over. Unknown ids do nothing.
     */
    public void startGameAdapter(int id) {
        switch (id) {
        case 81:
            setHighScore(gameAdapter, "class_highscore");
            changeAdapter(gameAdapter);
            break;
        case 82:
            setHighScore(zengameAdapter, "zen_highscore");
            changeAdapter(zengameAdapter);
            break;
        case 79:
            
        	int stage = taskAdapter.getStage() + 1;
        	if(stage >= 10){
        		if(taskAdapter instanceof TaskHelperAdapter){
        			taskAdapter = new TaskGameAdapter(gamecontext);
            	}
        	}
            changeAdapter(taskAdapter);
            break;
        case 83:
        	setHighScore(pipelineAdapter, "pipeline_highscore");
            int highscore = pipelineAdapter.getHighScore();
            if(highscore >= 100){ //if user begin the helper game, we replace the helper game with real game. 
            	if(pipelineAdapter instanceof PipelineHelperAdapter){
            		pipelineAdapter = new PipelineGameAdapter(gamecontext);
            		pipelineAdapter.setHighScore(highscore);
            	}
            }
            changeAdapter(pipelineAdapter);
            break;
        }
    }

	/**
	 * The higher of the stored and last score wins: stored 120 with last 150 gives 150, and stored
	 * 200 with last 150 gives 200.
	 */
	private void setHighScore(AbstractGameAdapter adapter,
			String key) {
		int highscore = PrefferHelper.getPreffer(GameActivity.this, key, 0);

        if (adapter.getScore() > highscore) {
        	adapter.setHighScore(adapter.getScore());
        } else {
        	adapter.setHighScore(highscore);
        }
	}

    /**
     * Scores the mode just ended and opens game over. Task scores stage + 1 and the other modes
     * the adapter's score; an unknown id keeps the classic key and score. The best shown is the
     * value read before any update. Example: pipeline 130 over a stored 100 flags a new record,
     * stores 130 and shows best 100. The current time is the record key, so saveNewScore saves
     * this result once.
     */
    public void startGameoverAdapter(int retry) {
        gameoverMenu.setNewRecord(false);
        String key = "class_highscore";
        int score = gameAdapter.getScore();
        switch (retry) {
        case 79:            
        	key = "task_maxstage";
        	score = taskAdapter.getStage() + 1;
        	break;
        case 83:
        	key = "pipeline_highscore";
        	score = pipelineAdapter.getScore();
            break;
        case 82:
            key = "zen_highscore";
            score = zengameAdapter.getScore();
            break;
        case 81:
            key = "class_highscore";
            score = gameAdapter.getScore();
            break;
        }

        int highscore = PrefferHelper.getPreffer(GameActivity.this, key, 0);

        if (score > highscore) {
            gameoverMenu.setNewRecord(true);
            PrefferHelper.putPreffer(GameActivity.this, key, score);
        }

        gameoverMenu.setScore(score);
        gameoverMenu.setBestScore(highscore);
        gameoverMenu.setPreviousMenu(retry);
		gameoverMenu.setRecordKey(System.currentTimeMillis());

        gameoverMenu.showSubmit();
        
        saveNewScore();
        changeAdapter(gameoverMenu);

		// The interstitial is shown only when PromptUtil.show returns false.
		if(!PromptUtil.show(this)) {
			AdController.INSTANCE.showInterstitial();
		}
        
    }

    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
        case IN_COVER_VIEW:
        	userNameText.clearFocus();
            optionView.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.VISIBLE);
            buttonShake.setVisibility(View.VISIBLE);
            buttonSound.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            showAds();
            break;
        case IN_MODESELECT_VIEW:
            optionView.setVisibility(View.GONE);
            nameView.setVisibility(View.INVISIBLE);
            showAds();
            break;
        case IN_GAMEOVER_VIEW:
            optionView.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.VISIBLE);
            buttonShake.setVisibility(View.INVISIBLE);
            buttonSound.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.VISIBLE);
            showAds();
            break;
        case IN_GAMING_VIEW:
        	userNameText.clearFocus();
        	optionView.setVisibility(View.GONE);
            nameView.setVisibility(View.INVISIBLE);            
            hideAds();
            break;
        case IN_PAUSE_VIEW:
        	optionView.setVisibility(View.GONE);
        	nameView.setVisibility(View.INVISIBLE);
        	soundAdapter.stop();
        	
        	showPause();
        	showAds();
        	break;
        case IN_LOADING_VIEW:
        	optionView.setVisibility(View.GONE);
        	nameView.setVisibility(View.INVISIBLE);
        	hidePause();
        	showAds();
        	break;
        case 40:
            perspective.quake(0);
            soundAdapter.playEffect(16);
            break;
        case 42:
            perspective.quake(60);
            startVibrate();
            break;
        case 79:
            startGameAdapter(79);
        	break;
        case 81:
            startGameAdapter(81);
        	break;
        case 82:
            startGameAdapter(82);
        	break;
        case 83:
            startGameAdapter(83);
        	break;
        case 131:
            soundAdapter.endBackground();
            startGameoverAdapter(82);
            break;
        case 35:
            soundAdapter.endBackground();
            startGameoverAdapter(81);
            break;
        case 140:
            soundAdapter.endBackground();
            startGameoverAdapter(79);
            break;      
        case 153:
        	 soundAdapter.endBackground();
        	 startGameoverAdapter(83);
        	 break;
        // Retry from game over restarts the mode recorded by setPreviousMenu.
        case 66:
           	startGameAdapter(gameoverMenu.getPreviousMenu());
           	break;
        case 65:
        	gameoverHighScore();
        	break;
        case 68:
        	submitScore();
        	break;
		case GAMEING_PAUSE:
			prepareGamingPause();
			break;
		case 17:
			showHighScore();
			break;
		case 18:
			changeAdapter(startMenu);
			break;
        case 19:
        	moreGames();
        	break;
        case 67:
        	moreGames();
        	break; 
        case GAMEING_SAVEUSER:  
        	userNameText.clearFocus();
        	break;
        // After the pause screen draws its first frame, rendering switches to on-demand; onClick
        // and onResume switch it back to continuous.
        case PAUSEVIEW_FIRSTRENDER:
        	_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        	break;
        }
        return false;
    }

	/**
	 * Submits the game-over score under the client mode of the mode just played, with this
	 * activity as the OnSubmitListener.
	 */
	private void submitScore() {
        HighScoresHelper.submitHighScore(this, AdController.INSTANCE,
        		getClientGameMode(gameoverMenu.getPreviousMenu()), gameoverMenu.getScore(), this );
	}

	/**
	 * Opens the global score table for client mode 0, the classic mode in getClientGameMode's
	 * numbering.
	 */
	private void showHighScore() {
		Intent intent = new Intent(this, HighScoresActivity.class);
		intent.putExtra("mode", 0);
        intent.putExtra("global", true);
		this.startActivity(intent);
	}
	
	/**
	 * Opens the global score table for the mode just played.
	 */
	private void gameoverHighScore() {
		Intent intent = new Intent(this, HighScoresActivity.class);
        intent.putExtra("mode", getClientGameMode(gameoverMenu.getPreviousMenu()));
        intent.putExtra("global", true);
        this.startActivity(intent);
	}
    
	/**
	 * Saves the score locally under the client mode only when the record key differs from the last
	 * one saved. lastRecord starts at 0 and each key is a current time, so the first game-over is
	 * always saved.
	 */
	private void saveNewScore() {
		long key = gameoverMenu.getRecordKey();
		if(key != lastRecord) {		
			lastRecord = key;			
        
	        int mode = getClientGameMode(gameoverMenu.getPreviousMenu());
	        int score = gameoverMenu.getScore();
	        userNameText.saveScore(score, mode);
		}
	}
	
    /**
     * Opens the more-games page and clears its highlight flag if it is set.
     */
    public void moreGames() {
    	MoreHelper.showMoreGames(this, AdController.INSTANCE);
        if (MoreHelper.isMoreHighlighted(this)) {
            MoreHelper.resetMoreHighlight(this);
        }
    }

    public static int playBuring() {
        return 0;
    }

    public static void stopBuring(int id) {
    }

    private void hideAds() {
    	adArea.setVisibility(View.INVISIBLE);
	}
    
    private void showAds() {
        adArea.setVisibility(View.VISIBLE);
	}

    /**
     * Goes back to the cover menu when the replay is not available, and otherwise leaves the
     * current adapter as it is.
     */
    public synchronized void startFromReplay() {
        if (!gameReplay.avaiable) {
            changeAdapter(coverMenu);
        }
    }

    public void translate(GameReplay gameReplay) {}

    /**
     * Handles the share button and the three pause-panel buttons, each of which unwraps the pause
     * adapter to the paused game. Menu stops the game and makes it current first, so changeAdapter
     * sees the switch as coming from the game. Resume and retry make the game current so
     * changeAdapter takes its same-id path and only reposts the view message, and retry restarts
     * the game itself.
     */
    public void onClick(View view) {
    	switch(view.getId()) {
    	case R.id.share_bt:
    		showShare();
    		return;
        
		case R.id.pauseview_menu:
        	IGameAdapter adapter = getMainView(_pauseAdapter);
        	adapter.onStop();
        	coverMenu.onStart();
        	coverMenu.onResume();
        	
        	synchronized (menuLock) {
                currentAdapter = adapter;
			}
        	changeAdapter(coverMenu);
        	break;
        case R.id.pauseview_resume:
        	adapter = getMainView(_pauseAdapter);
        	adapter.onResume();
        	
        	synchronized (menuLock) {
                currentAdapter = adapter;
			}
        	changeAdapter(adapter);
        	break;
        case R.id.pauseview_retry:
            adapter = getMainView(_pauseAdapter);
            adapter.onStop();
            adapter.onStart();
            adapter.onResume();
            
            synchronized (menuLock) {
            	currentAdapter = adapter;
            }
            changeAdapter(adapter);
            break;
    	}
    	
    	// Shared tail for the pause buttons only, since share returns early: hide the panel,
    	// restart the sound stopped by the pause view, and go back to the continuous rendering
    	// that PAUSEVIEW_FIRSTRENDER stopped.
    	hidePause();
    	soundAdapter.start();
    	_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

	private void showShare() {
		ShareAppInfo info = getShareAppInfo();
    	ShareUtil.share(this, info.score, info.mode, info.type, info.path);
	}

	/**
	 * Outside game over the type is Empty and mode and score stay null. Task mode reports a task
	 * count with singular or plural: 1 gives "1 task" and 4 gives "4 tasks". Title index 3 is the
	 * task mode's client number. Other modes use the title at their client number and the plain
	 * score.
	 */
	private ShareAppInfo getShareAppInfo() {
		ShareAppInfo appInfo = new ShareAppInfo();
		appInfo.path = ShareFileUtil.getShareFileFromAsset(this, SHARE_PICTURE);
    	if(gameoverMenu != currentAdapter) {
    		appInfo.type = ShareMsgType.Empty;
    	} else {
    		int gamemode = gameoverMenu.getPreviousMenu();
    		if(gamemode == 79){
    			appInfo.mode = GameApplication._modeTitles[3] + " Mode";
    			int taskCount = gameoverMenu.getScore();
    			appInfo.score = taskCount + (taskCount == 1 ? " task" : " tasks");
    			appInfo.type = ShareMsgType.LevelMode;
    		} else {
    			appInfo.mode = GameApplication._modeTitles[getClientGameMode(gamemode)] + " Mode";
    			appInfo.score = String.valueOf(gameoverMenu.getScore());
    			appInfo.type = ShareMsgType.ScoreMode;
            }
    	}
		return appInfo;
	}
    
    /**
     * Holds the arguments getShareAppInfo builds for ShareUtil.share.
     */
    class ShareAppInfo{
    	String mode;
    	String score;
    	ShareMsgType type;
    	
    	String path;
    }

    /**
     * Squared length; addTouchPoint compares it with 64 so short moves are rejected without a
     * square root.
     */
    public double getDistanceSqur(float x, float y) {

        return Math.pow(x, 2) + Math.pow(y, 2);

    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
		boolean fastReturn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: 
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			IGameAdapter adapter = currentAdapter;
			if(adapter != null){	
				switch (adapter.id) {
				case 77:
					return fastReturn;
				case 81:
				case 82:
				case 79:
				case 83:
					prepareGamingPause();
					return fastReturn;
				case 80:
					finishGame();
					break;
				case 85:
					changeAdapter(coverMenu);
					return fastReturn;
				case 84:
					changeAdapter(coverMenu);
					return fastReturn;
				}
			}
			fastReturn = super.onKeyDown(keyCode, event);
			break;
        default:
    	    fastReturn = super.onKeyDown(keyCode, event);
		}
		return fastReturn;
    }

    /**
     * Converts pixels to centred game units with y up: divide by the scale, then shift by half the
     * game size. With scale 1 and an 800x480 game, a touch at (400, 0) becomes (0, 240). While a
     * wrapper is current only the position is tracked. For main views, down reports type 0, up or
     * cancel type 1, and a move type 2 after addTouchPoint. Returns true to keep getting the
     * gesture.
     */
    public boolean onTouch(View view, MotionEvent event) {
    	IGameAdapter current = currentAdapter;
        if(current != null && !isMainView(current.id)) {
    		lastX = event.getX() / (scalex)-halfScreenW;
    		lastY = -event.getY() / (scaley)+halfScreenH;
    	} else {
	    	IGameAdapter adapter = currentAdapter;
	    	int eventType = -1; 
	        switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:            
	        	lastX = event.getX() / (scalex)-halfScreenW;
	    		lastY = -event.getY() / (scaley)+halfScreenH;
	        	eventType = 0;
	        	if(adapter != null){
	        		adapter.touched(lastX, lastY, eventType);
	        	}
	            break;  
	        case MotionEvent.ACTION_UP:  
	        case MotionEvent.ACTION_CANCEL:  
	        	lastX = event.getX() / (scalex)-halfScreenW;
	    		lastY = -event.getY() / (scaley)+halfScreenH;
	        	eventType = 1;
	        	if(adapter != null){
	        		adapter.touched(lastX, lastY, eventType);
	        	}
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	            float x = event.getX() / (scalex)-halfScreenW;
	            float y = -event.getY() / (scaley)+halfScreenH;
	            
	            addTouchPoint(x, y);
				if(adapter != null) {
					// Reports lastX/lastY, which addTouchPoint has just moved to the new point
					// unless the step was under 8 units, in which case the earlier point is
					// reported.
					adapter.touched(lastX, lastY, 2);
				}
	            break;              
	        } 
    	}

        return true;
    }

    /**
     * Turns a drag step into a slice segment. Steps under 8 units are dropped and lastX/lastY stay
     * put, so slow movement adds up until it reaches 8. Steps under 20 clear the fast flag and
     * play nothing. Longer steps play 9 or 10 on a turn sharper than 60 degrees, or 7 or 8 only
     * after a slow step, with the larger number above 60 units. Example: (30, 40) is 50 units
     * going straight after a slow step, giving 7.
     */
    public synchronized void addTouchPoint(float x, float y) {
        float disx = x - lastX;
        float disy = y - lastY;
        double distanceSqur = getDistanceSqur(disx, disy);

        if (distanceSqur < 64) {
            return;
        }

        double distance = Math.sqrt(distanceSqur);
        double radian = MathUtil.getRotateRadianP(distance, disx, disy);
        double intersec;
        int soundId = -1;
        if (distance < 20) {
            wieldHighSpeed = false;
            lastRadian = radian;
        } else {
            intersec = MathUtil.getIntersecAngleRd(radian, lastRadian);
            if (!wieldHighSpeed) {
                if (Math.abs(intersec) > reverseAngle) {
                	if(distance > 60){
                		soundId = 10;
                	} else {
                		soundId = 9;
                	}
                } else {
                	if(distance > 60){
                		soundId = 8;
                	} else {
                		soundId = 7;
                	}
                }
            } else {
                if (Math.abs(intersec) > reverseAngle) {
                	if(distance > 60){
                		soundId = 10;
                	} else {
                		soundId = 9;
                	}
                }
            }
            wieldHighSpeed = true;
            lastRadian = radian;
        }

        // While the touch layer refuses new touches no sound plays, but the point still goes to
        // the game context.
        if((soundId != -1) && !gamecontext.touchLayer.disableNewTouch){
        	soundAdapter.playEffect(soundId);
        }

        gamecontext.addTouchPoint(x, y, (float)distance, disx, disy, (float) Math.toDegrees(radian), (float) radian);

        lastX = x;
        lastY = y;

    }
    
    private void finishGame() {
        finish();
    }

    /**
     * Runs on the GL thread, reading currentAdapter once so a swap mid-frame cannot mix two
     * adapters. The depth buffer is cleared and an orthographic view set before drawing. A paused
     * adapter is only drawn; otherwise pre-drawing, preUpdate and updateModel run first, and
     * skipping them is what holds a paused game still.
     */
    public void onDrawFrame(GL10 gl) {
    	IGameAdapter tempAdapter = currentAdapter;
        if (tempAdapter != null) {
            sleepFixedTime();
            perspective.gl.glClearDepthf(1.0f);// 设置深度缓存值
            perspective.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);// 清除深度缓存
            perspective.viewOrtho(GameConstant.screenWidth, GameConstant.screenHeight);
            if(tempAdapter.isPaused()) {
            	tempAdapter.onDrawFrame(perspective);
            } else {
                perspective.preDrawing(gamecontext, gl);
            	tempAdapter.preUpdate(gamecontext);
                tempAdapter.updateModel(gamecontext);
                tempAdapter.onDrawFrame(perspective);
            }
        }

    }
    
    /**
     * Maps adapter ids to the mode numbers used by the score client, share titles and local
     * saving: classic 0, zen 1, pipeline 2, task 3, and 0 for anything else.
     */
    private int getClientGameMode(int menumode) {
        int mode = 0;
        switch (menumode) {
        case 81:
            mode = 0;
            break;
        case 82:
            mode = 1;
            break;
        case 83:
            mode = 2;
            break;
        case 79:
            mode = 3;
            break;
        }
        return mode;
    }

    /**
     * Scale is surface pixels over game units on each axis, so a 1280-pixel-wide surface over an
     * 800-unit game gives 1.6; onTouch divides by it.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	perspective.gl = gl;
        perspective.viewPort(gl, width, height);
        GameSettings.onChange(width, height);
        
        scalex = (float)width/GameSettings.screenWidth;
        scaley = (float)height/GameSettings.screenHeight;
    }

    /**
     * A new GL context needs its textures loaded again, so the loading view message is posted and
     * the loading adapter takes over, remembering the view to return to.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	perspective.gl = gl;
    	perspective.setupView(gl, GameConstant.screenWidth, GameConstant.screenHeight);
    	
    	menuChanged(78);
    	prepareLoading(gl);
    }
    
    public boolean loadingGL(){
    	return perspective.loadTextures(getResources());
    }

    /**
     * Toggle callback from the two StatusButtons. Sound stores the preference and rebuilds the
     * sound manager, while shake only stores it, because startVibrate reads it on each call.
     */
    public void onChange(View bt, boolean isOn) {
        switch (bt.getId()) {
        case R.id.music_bt:
            PrefferHelper.putPreffer(this, "sound", isOn);
            refleshSound();
            break;
        case R.id.shake_bt:
        	PrefferHelper.putPreffer(this, "Shake", isOn);
            break;
        }
    } 

	/**
	 * AdapterCallBack entry that gets the finishing wrapper and its next view. A null next makes
	 * the cover current with only onStart and posts no view message. From pause, a next that is
	 * another wrapper goes to the cover; from loading, only another loading wrapper does.
	 * Otherwise menus are restarted, next becomes current and its view message is posted. Any
	 * other current id goes to the cover.
	 */
	public void finishLoading(IGameAdapter current, IGameAdapter next) {

		if(next == null){
			synchronized (menuLock) {
			    currentAdapter = coverMenu;
			    coverMenu.onStart();
			}
		} else {			
			switch (current.id) {
			case 77:
				if(next.id == 78 
						|| next.id == 77){
					gotoCover();
				} else{
                    assureMenuStart(next);
                    
					synchronized (menuLock) {
						currentAdapter = next;
					}
					menuChanged(next.id);
				}
				break;
			case 78:
				if(next.id == 78){
					gotoCover();
				} else {
				    assureMenuStart(next);
					synchronized (menuLock) {
						currentAdapter = next;
					}
					menuChanged(next.id);
				}
				break;
			default:
				gotoCover();
				break;
			}
		}
	}

    /**
     * Game and wrapper adapters are left untouched, which lets onResume and finishLoading return
     * to a paused game without starting it again.
     */
    private void assureMenuStart(IGameAdapter next) {
        int nextid = next.id;
        // only the menu views need a restart
        if(nextid == 80 
                || nextid == 84
                || nextid == 85){
            next.onStart();
            next.onResume();
        }
    }

	/**
	 * The cover becomes current under the lock, is started and resumed outside it, and then its
	 * view message is posted.
	 */
	private void gotoCover() {
		synchronized (menuLock) {
		    currentAdapter = coverMenu;
		}
		coverMenu.onStart();
		coverMenu.onResume();
		
		menuChanged(coverMenu.id);
	}

    public GameContext getGamecontext() {
        return gamecontext;
    }

	/**
	 * Posts PAUSEVIEW_FIRSTRENDER so the render-mode change is made in handleMessage.
	 */
	public void noticeShowPause() {
		sendMessage(PAUSEVIEW_FIRSTRENDER);
	}

    /**
     * A null name, or a name the edit field accepts, hides the submit control on the game-over
     * menu; a rejected name leaves the control in place.
     */
    public void OnSubmit(String username) {
        if(username == null || userNameText.changeUserName(username)){
            gameoverMenu.hideSubmit();
        }
    }

    /**
     * Back pressed inside the name field restarts a menu adapter and reposts its view message, so
     * the layout for the current screen is shown again.
     */
    public void OnBackPressed() {
        IGameAdapter adapter = currentAdapter;
        if(adapter != null){
            assureMenuStart(adapter);
            menuChanged(adapter.id);
        }
    }
    
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case 1111:
            dialog = HighScoresHelper.createInputNameDialog(this, this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }    
}
