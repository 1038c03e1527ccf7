package com.cyvirix.brickbuster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the game state (ball, paddle, blocks and buttons) and provides the physics, hit checks and
 * drawing. BrickBusterThread is started and stopped with the surface.
 */
public class BrickBusterPanel extends SurfaceView implements SurfaceHolder.Callback {
	
	public int gameLevel;
	public int highscore;
	public String message;
	
	Bitmap bmOnDraw;
	private Graphic imgControlStrip;
	private Graphic imgExit;
	private Graphic imgMute;
	private Graphic imgMusic;
	private Graphic imgPause;
	private float controlStripX;
	private float controlStripY;
	private float maxBlockY;
	private float pauseX;
	private float muteX;
	private float muteMusicX;
	private float buttonsY;
	private float exitX;
	private float scoreX;
	private float scoreY;
	private float highScoreY, scoreTextHeight;
	private boolean wonGame;
	
	private float playerTouchPaddlePaddingX;
	private float playerTouchPaddlePaddingY;

	private float ballPaddingX;
	private float ballPaddingY;

	private Bitmap bmControlStrip;
	private float english;
	private BrickBusterThread _thread;

	public boolean gameInitialized=false;
	private boolean pauseGameThread = false;
	// these members control when the banner ad is shown or hidden.
	private long nextAdTime=System.currentTimeMillis()+5000;
	/**
	 * The banner starts visible, so the first toggle hides it.
	 */
	private boolean adVisible = true;
	Context context;
	
	/**
	 * Holds the earliest time the next effect may start.
	 */
	private long lastTimeSoundPlayed=System.currentTimeMillis();
	private int wallSoundDelay=350;		// the minimum time between sound effects in milliseconds.
	private int blockHitDisplayTime=175;		// the time to show the hit blocks in milliseconds
	private float blockHeight;
	private float blockWidth;
	private boolean pausePhysics=false;
	
	private static final int radiusMultiplier = 2;		// the ball bounces out radiusMultiplier times the radius
	private int halfPaddleWidth;	// half the width of the paddle.

	private boolean gameOver = false;
	public int score = 0;
	public int lowestHighScore = 0;
	public boolean playSound=true;
	public boolean playMusic = true;
	private int screenWidth = 0;
	private int screenHeight = 0;
	public Graphic paddle;
	int paddleWidth;	// the width of the paddle image.
	int paddleHeight;	// the height of the paddle image.
	float rand;			// the rand variable is used to add additional english to the ball bounce.
	float paddleMidpoint;			// a variable to compare the ball x location with the midpoint of the paddle
	static final float randomEnglish = 2.0f;			// randomEnglish is a float that adds or subtracts up to 2.0 units of speed
	static final int hitSleepTime = 200;	// hitSleepTime is the time in ms to sleep when hitting a block to stop duplicate block hits.
	private Bitmap bmPaddle;
	private Bitmap bmExit;
	private Bitmap bmMute;
	private Bitmap bmUnMute;
	private Bitmap bmMuteMusic;
	private Bitmap bmUnMuteMusic;
	private Bitmap bmPause;
	private Bitmap bmResume;
	private Bitmap bmMovingBlock;
	private Bitmap[] bmBlocks=new Bitmap[4];
	private Bitmap[] bmBlocksHit=new Bitmap[4];

	private ArrayList<Graphic> blocks=new ArrayList<Graphic>();
	private ArrayList<Ball> balls=new ArrayList<Ball>();
	private ArrayList<Graphic> blocksHit=new ArrayList<Graphic>();
	private ArrayList<Graphic> movingBlocks=new ArrayList<Graphic>();
	int totalBlocks=2;
	private int arrayLen;
	private int level = 0;
	private SoundPool _soundPool;	// the soundpool object used to load the sound effects
	private SparseArray<Bitmap> _bitmapCache = new SparseArray<Bitmap>();	// the bitmap cache for the images and buttons that never change
	private int sndblue = 0, sndgreen = 0, sndpurple = 0, sndred = 0, sndbuzz = 0, sndboing = 0, sndcheer = 0;
	private Ball ball;		// the main ball that will be shown on the display.  All others are used as lives.
	/**
	 * Static, so it is shared by all panels and not reset by NewGame.
	 */
	private static float speedIncrement = 0.03f;
	private static float SCALE_HEIGHT=320;	// the Height this game was designed to be played at
	private static float SCALE_WIDTH=480;	// the width this game was designed at
	private Paint ballPaint = new Paint();
	private Paint scorePaint = new Paint();
	private Paint staticBallPaint = new Paint();
	private StringBuilder scoreMessage = new StringBuilder();
	private StringBuilder highScoreMessage = new StringBuilder();

	private Game gameView;

	// the following 2 variables are for the timed ads
	static int adShowInterval = 30000;
	static int adHideInterval = 5000;
	
	Random random = new Random();		// the random variable is used to add additional english to the ball bounce.

	public BrickBusterPanel(Context ctx) {super(ctx);}
	
	// this constructor sets up the game for play.
	public BrickBusterPanel(Context ctx, int gameLevel, Game g) {
		super(ctx);

		context=ctx;
		// Bitmaps are decoded once here, in the constructor; setUpImages later scales them from
		// the cache.
		fillBitmapCache(false);

		this.requestFocus();
		this.setFocusableInTouchMode(true);

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// The thread is created here but only started in surfaceCreated.
		_thread = new BrickBusterThread(holder, ctx, this);

		setFocusable(true); // make sure we get key events
		
		// The gameLevel argument sets level, the level NewGame and ChangeLevel start from. The
		// gameLevel field is only raised by ChangeLevel.
		level=gameLevel;
		this.gameView= g;
	}

	private void loadSounds()
    {
	    // SoundPool IDs belong to the pool that loaded them, so a new pool needs every ID loaded
	    // again. The old pool is released first to free its native resources.
	    if (_soundPool != null)
	    {
		    _soundPool.release();
		    _soundPool = null;
	    }
	    // Up to 16 effects can play at once, on the music stream, so the media volume controls
	    // them.
	    _soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 10);
	   	sndblue = _soundPool.load(getContext(),R.raw.sndblue, 0);
	   	sndgreen = _soundPool.load(getContext(),R.raw.sndgreen, 0);
	   	sndpurple = _soundPool.load(getContext(),R.raw.sndpurple, 0);
	   	sndred = _soundPool.load(getContext(),R.raw.sndred, 0);
	   	sndbuzz = _soundPool.load(getContext(),R.raw.sndbuzz, 0);
	   	sndboing = _soundPool.load(getContext(),R.raw.boing, 0);
	   	sndcheer = _soundPool.load(getContext(),R.raw.cheer, 0);
    }
	
	private void fillBitmapCache(boolean secondAttempt) {
		try{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 and has no transparency.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inDither = false; //Disable Dithering mode
			opt.inSampleSize = 1;
			opt.inJustDecodeBounds = false; //decode the bitmap
			opt.mCancel = false;
			
			_bitmapCache.put(R.drawable.paddle, BitmapFactory.decodeResource(getResources(), R.drawable.paddle, opt));
			_bitmapCache.put(R.drawable.exit, BitmapFactory.decodeResource(getResources(), R.drawable.exit, opt));
			_bitmapCache.put(R.drawable.mute, BitmapFactory.decodeResource(getResources(), R.drawable.mute, opt));
			_bitmapCache.put(R.drawable.unmute, BitmapFactory.decodeResource(getResources(), R.drawable.unmute, opt));
			_bitmapCache.put(R.drawable.mutemusic, BitmapFactory.decodeResource(getResources(), R.drawable.mutemusic, opt));
			_bitmapCache.put(R.drawable.unmutemusic, BitmapFactory.decodeResource(getResources(), R.drawable.unmutemusic, opt));
			_bitmapCache.put(R.drawable.controlstrip, BitmapFactory.decodeResource(getResources(), R.drawable.controlstrip, opt));
			_bitmapCache.put(R.drawable.pause, BitmapFactory.decodeResource(getResources(), R.drawable.pause, opt));
			_bitmapCache.put(R.drawable.resume, BitmapFactory.decodeResource(getResources(), R.drawable.resume, opt));
			_bitmapCache.put(R.drawable.blue_block, BitmapFactory.decodeResource(getResources(), R.drawable.blue_block, opt));
			_bitmapCache.put(R.drawable.blue_block_hit, BitmapFactory.decodeResource(getResources(), R.drawable.blue_block_hit, opt));
			_bitmapCache.put(R.drawable.green_block, BitmapFactory.decodeResource(getResources(), R.drawable.green_block, opt));
			_bitmapCache.put(R.drawable.green_block_hit, BitmapFactory.decodeResource(getResources(), R.drawable.green_block_hit, opt));
			_bitmapCache.put(R.drawable.purple_block, BitmapFactory.decodeResource(getResources(), R.drawable.purple_block, opt));
			_bitmapCache.put(R.drawable.purple_block_hit, BitmapFactory.decodeResource(getResources(), R.drawable.purple_block_hit, opt));
			_bitmapCache.put(R.drawable.red_block, BitmapFactory.decodeResource(getResources(), R.drawable.red_block, opt));
			_bitmapCache.put(R.drawable.red_block_hit, BitmapFactory.decodeResource(getResources(), R.drawable.red_block_hit, opt));
			_bitmapCache.put(R.drawable.yellow_block, BitmapFactory.decodeResource(getResources(), R.drawable.yellow_block, opt));
		}
		catch (Exception e){
			// A failed decode is retried once, after a 100 ms pause and with an emptied cache. A
			// second failure is only printed and leaves the cache partly filled.
			if (!secondAttempt){
				_bitmapCache.clear();
				sleep(100);
				fillBitmapCache(true);
			}else{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touch handling holds the holder's lock, so its changes to the paddle and buttons do not
		// interleave with other code that locks the same holder.
		synchronized (getHolder()){
			try {
				// Touches are ignored while a message is showing and before the first draw has
				// created the ball.
				if (message == null && ball != null)
				{
					int eventaction = event.getAction();
		
					float x = event.getX();
					float y = event.getY();

					switch (eventaction)
					{
						case MotionEvent.ACTION_DOWN:
							// touch down so check if the player touched one of the buttons
							if (y>buttonsY){
								// Buttons only respond below buttonsY, the top of the button row.
								// Each of these buttons returns at once, so one tap toggles only
								// one thing.
								if (PlayerTouchedGraphic(imgExit, x,y,0,0)){
									// the exit button was touched
									promptToExitGame();
									return true;
								}else if (PlayerTouchedGraphic(imgMute, x,y,0,0)){
									// toggle the sound
									ToggleSound(!playSound);
									return true;
								}else if (PlayerTouchedGraphic(imgMusic, x,y,0,0)){
									// toggle the music
									ToggleMusic(!playMusic);
									return true;
								}else if (PlayerTouchedGraphic(imgPause, x,y,0,0)){
									// pause the game
									if(imgPause.bitmap==bmPause){
										imgPause.bitmap=bmResume;
										pausePhysics=true;
									}else{
										imgPause.bitmap=bmPause;
										pausePhysics=false;
									}
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:
							// The paddle only follows drags in the lower half of the screen, and
							// only when the finger is within the slop area around it.
							if (!pausePhysics && y>screenHeight / 2){
								if (PlayerTouchedPaddle(paddle, x, y, playerTouchPaddlePaddingX, playerTouchPaddlePaddingY)){
									// the paddle is centred under the finger.
									paddle.locationX=x - halfPaddleWidth;
								}
							}
							break;
					}
				}
			}catch (Exception e){
				// Any exception during touch handling reports the event as not handled.
				return false;
			}
		}
		return true;
	}

	/**
	 * Does nothing before the first draw has created the ball, or while a message shows, physics
	 * is paused or the game is won.
	 */
	public void UpdatePhysics(){
		if (ball!=null && message==null && !pausePhysics && !wonGame){
			// move the ball
			ball.locationX += ball.speedX;
			ball.locationY += ball.speedY;
			
			// check to see if the ball hit the top of the screen
			if (ball.locationY<ball.radius){
				// Only one wall is handled per pass. The ball's centre is set two radii from the
				// wall, leaving a gap of one radius, so the next pass does not bounce it back
				// again.
				ball.speedY = -ball.speedY;
				ball.locationY = ball.radius * radiusMultiplier;
				PlaySound(sndgreen);
			}
			// check to see if the ball hit the left side of the screen
			else if (ball.locationX<ball.radius){
				ball.speedX = -ball.speedX;
				ball.locationX = ball.radius * radiusMultiplier;
				PlaySound(sndgreen);
			}
			// check to see if the ball hit the right side of the screen
			else if (ball.locationX+ball.radius > screenWidth){
				ball.speedX = -ball.speedX;
				ball.locationX = screenWidth - (ball.radius * radiusMultiplier) ;
				PlaySound(sndgreen);
			}else{
				// check to see if any of the moving blocks hit the left or right walls
				arrayLen = movingBlocks.size();
				for (int i=0; i<arrayLen;i++){
					// A moving block reverses once its right edge passes screenWidth or its left
					// edge goes below 0. The flip happens before the move, so this pass's step
					// already heads back inward.
					if ((movingBlocks.get(i).locationX+blockWidth>screenWidth) || (movingBlocks.get(i).locationX<0)){
						movingBlocks.get(i).speedX = -movingBlocks.get(i).speedX;
					}
					movingBlocks.get(i).locationX=movingBlocks.get(i).locationX+movingBlocks.get(i).speedX;
				}

				// check to see if the ball fell to the bottom of the screen
				if (ball.locationY > paddle.locationY + ball.radius){
					// Game over takes two passes. This pass plays the buzz and parks the ball
					// below the screen while gameOver is still false. The ball then stays below
					// the paddle, so the following pass, with gameOver now true, pauses the thread
					// and shows a prompt.
					if (balls.size()==0 || blocks.size()<=0){
						// no more balls or no more blocks left, the game is over
						ball.locationY = screenHeight + getScaleHeight(20);

						PlaySound(sndbuzz);
						// display the game over message
						if (gameOver){
							PauseGame(true);
							// The high score dialog appears only when a nonzero lowest high score
							// exists and this score beats it. Otherwise the plain game over prompt
							// is shown.
							if (score>lowestHighScore && lowestHighScore!=0){
								// display the enter high score context prompt.
								// have to run the ui on the UI thread because if you do not the program freezes
								final Context context = getContext();
								final BrickBusterPanel panel=this;
								((Activity) context).runOnUiThread(new Runnable() {
								     public void run() {
										Dialog dialog = new EnterHighScore(context, panel);
										dialog.show();
								     }
								});
							}else
								PromptForNewGame(true);
						}
						gameOver=true;
					}else{
						int ballSize = balls.size();
						PlaySound(sndbuzz);
						// ballSize is counted before the removal, so the message counts the ball
						// in play plus the spares still shown. With 2 spares, one is removed and
						// "2 Balls Left" appears; with 1 spare, "1 Ball Left" means only the ball
						// in play remains.
						balls.remove(ballSize-1);
						ball.locationX=screenWidth/2;
						// The ball respawns above the paddle, clear of it by paddleHeight plus two
						// radii, and speedY is flipped so it moves back up.
						ball.locationY=paddle.locationY - paddleHeight - (ball.radius * radiusMultiplier);
						ball.speedY = -ball.speedY;	// reverse the vertical direction of the ball.
						if (ballSize>1){
							// display message to how many balls player has left
							DisplayMessage(ballSize + " Balls Left");
						}else{
							// display message to how many balls player has left
							DisplayMessage(ballSize + " Ball Left");
						}
					}
				}
			}
		}
	}	// end UpdatePhysics() sub

	
	// this sub checks if the ball hit blocks or the paddle.
	// if the ball hit a block, the block is added to the blockshit arraylist to be shown temporarily
	public void CheckForWinners(){
		// Hits are skipped before setup, while a message shows, after winning and once the game is
		// over.
		if (ball!=null && !wonGame && message==null && !gameOver){
			// find out if the ball is within the block area
			if (ball.locationY <= maxBlockY){
				arrayLen = blocks.size();
				for (int i=0; i<arrayLen;i++){
					// Only the first block hit in a pass is taken. The break after
					// blocks.remove(i) is needed because the removal shifts the later indices down
					// while arrayLen still holds the old size.
					if (BallHitsBlock(blocks.get(i), ballPaddingX, ballPaddingY) && System.currentTimeMillis() > lastHit){
						bmCheckForWinners=blocks.get(i).bitmap;
						// The hit colour is found by reference. Every block shares one of the four
						// bmBlocks bitmaps, so == picks the matching hit image and sound. A block
						// with any other bitmap is still removed and scored, but gets no hit
						// image.
						if (bmCheckForWinners==bmBlocks[0]){
							Graphic imgHit=new Graphic(bmBlocksHit[0]);
							imgHit.locationX=blocks.get(i).locationX;
							imgHit.locationY=blocks.get(i).locationY;
							imgHit.displayTime=System.currentTimeMillis()+blockHitDisplayTime;	// display for blockHitDisplayTime
							blocksHit.add(imgHit);
							PlaySound(sndblue);
						}else if (bmCheckForWinners==bmBlocks[1]){
							Graphic imgHit=new Graphic(bmBlocksHit[1]);
							imgHit.locationX=blocks.get(i).locationX;
							imgHit.locationY=blocks.get(i).locationY;
							imgHit.displayTime=System.currentTimeMillis()+blockHitDisplayTime;	// display for blockHitDisplayTime
							blocksHit.add(imgHit);
							PlaySound(sndgreen);
						}else if (bmCheckForWinners==bmBlocks[2]){
							Graphic imgHit=new Graphic(bmBlocksHit[2]);
							imgHit.locationX=blocks.get(i).locationX;
							imgHit.locationY=blocks.get(i).locationY;
							imgHit.displayTime=System.currentTimeMillis()+blockHitDisplayTime;	// display for blockHitDisplayTime
							blocksHit.add(imgHit);
							PlaySound(sndpurple);
						}else if (bmCheckForWinners==bmBlocks[3]){
							Graphic imgHit=new Graphic(bmBlocksHit[3]);
							imgHit.locationX=blocks.get(i).locationX;
							imgHit.locationY=blocks.get(i).locationY;
							imgHit.displayTime=System.currentTimeMillis()+blockHitDisplayTime;	// display for blockHitDisplayTime
							blocksHit.add(imgHit);
							PlaySound(sndred);
						}
						// generate a random english amount to cause up to randomEnglish amount of English (speedX) added to the ball.
						rand = random.nextFloat() * randomEnglish;
						if (ball.speedX<=0) rand=rand * -1;
						ball.speedX += rand;
						if (ball.speedX / ball.speedY > 3){
							// the ball is moving too fast at a very sharp angle
							ball.speedX=ball.speedX/3;
						}
						if (ball.speedX / ball.speedY < -3){
							// the ball is moving too fast at a very sharp angle
							ball.speedX=ball.speedX/3;
						}

						ball.speedY -= speedIncrement;	// speed up the ball

						if (ball.speedX>0)
							ball.speedX += speedIncrement;	// also speed up the ball.
						else
							ball.speedX -= speedIncrement;	// speed up the ball.
						lastHit = System.currentTimeMillis() + hitSleepTime;

						score++;
						scoreMessage.delete(0, scoreMessage.length());
						scoreMessage.append("Score: ");
						scoreMessage.append(score);
						
						blocks.remove(i);
						ball.speedY = -ball.speedY;
						break;	// we found a block so we don't need to check for hits anymore.
					}
				}
				// Clearing the last block starts the next level. After level 9, the call reaches
				// the default case and the won screen.
				if (blocks.size()==0){
					ChangeLevel(++level);
				}
			}else{
				// the ball is below the blocks, so check the paddle and the moving blocks.

				// check to see if the ball hit the paddle
				if (BallHitsPaddle(paddle, ballPaddingX, ballPaddingY) && System.currentTimeMillis() > lastHit) {
					// Banner ad changes are only triggered by paddle hits, and only once
					// nextAdTime has passed.
					ToggleAd();
					PlaySound(sndblue);
					ball.speedY = -ball.speedY;

					// move the ball up to prevent the ball sticking to the paddle.
					ball.locationY = ball.locationY - ball.radius;

					// paddleWidth is an int, so paddleWidth/2 truncates: a 199-pixel paddle has
					// its midpoint 99 pixels in.
					paddleMidpoint=paddle.locationX+paddleWidth/2;
					// The centre zone extends english on each side of the midpoint, which is 5/480
					// of the screen width, or 10 pixels on a 960-pixel-wide screen. A ball landing
					// there leaves with no sideways speed.
					if (ball.locationX > paddleMidpoint-english && ball.locationX < paddleMidpoint+english){
						// the ball is in the center of the paddle so reset the english.
						ball.speedX = 0;
					}else{
						// generate a random english amount to cause up to randomEnglish amount of English (speedX) added to the ball.
						rand = random.nextFloat() * randomEnglish;
						if (ball.speedX<=0) rand=rand * -1;
						ball.speedX += rand;
					}
					ball.speedY -= speedIncrement;	// speed up the ball.

					if (ball.speedX>0)
						ball.speedX += speedIncrement;	// also speed up the ball.
					else
						ball.speedX -= speedIncrement;	// speed up the ball.

					if (speedIncrement>7)
						speedIncrement=4f;
				}else{
					// check to see if any moving block hit the ball
					arrayLen = movingBlocks.size();
					for (int i=0; i<arrayLen;i++){
						if (BallHitsBlock(movingBlocks.get(i), ballPaddingX, ballPaddingY)) {
							PlaySound(sndboing);
							ball.speedY = -ball.speedY;

							// The four-radius push moves the ball off the moving block, so the
							// next pass does not see the same overlap again.
							if (ball.speedY>0){
								// the ball now moves down, so push it below the block
								ball.locationY = ball.locationY + (ball.radius * 4);
							}else{
								// the ball now moves up, so push it above the block
								ball.locationY = ball.locationY - (ball.radius * 4);
							}
							
							// paddleMidpoint is reused here for the moving block's centre, with
							// the same english zone as the paddle.
							paddleMidpoint=movingBlocks.get(i).locationX+blockWidth/2;
							if (ball.locationX > paddleMidpoint-english && ball.locationX < paddleMidpoint+english){
								// the ball is in the center of the block so reset the english.
								ball.speedX = 0;
							}else{
								rand = random.nextFloat() * randomEnglish;
								if (ball.speedX<=0) rand=rand * -1;
								ball.speedX += rand;
							}
							ball.speedY -= speedIncrement;	// speed up the ball.
							if (ball.speedX>0)
								ball.speedX += speedIncrement;	// also speed up the ball.
							else
								ball.speedX -= speedIncrement;	// speed up the ball.
							if (speedIncrement>7)
								speedIncrement=4f;

							lastHit = System.currentTimeMillis() + hitSleepTime;
							break;	// we found a block so we don't need to check for hits anymore.
						}
					}
				}
			}
		}
	}

	// draws the game; on the first call the images are set up and a new game is started
	public void doDraw(Canvas canvas) {
		// The first draw only sets up and draws nothing. Screen size is read from getWidth and
		// getHeight, which are known once the view has been laid out. setUpImages must run before
		// ToggleSound, ToggleMusic and NewGame, which use the buttons, paddle and sizes it
		// creates.
		if (ball==null){
			setUpImages();
			ToggleSound(playSound);
			ToggleMusic(playMusic);
			NewGame(false);
		}else{
			int colorBackground = Color.parseColor("#3179ce");
			canvas.drawColor(colorBackground);
			if (wonGame){
				// display winning screen.
				Paint gameOverPaint=new Paint();
				gameOverPaint.setColor(Color.WHITE);
				gameOverPaint.setTextAlign(Paint.Align.CENTER);
				gameOverPaint.setTextSize(35f);
				canvas.drawText("Congratulation!", screenWidth / 2, screenHeight / 2, gameOverPaint);
				canvas.drawText("You beat Brick Buster!", screenWidth / 2, (screenHeight / 2) + gameOverPaint.getTextSize(), gameOverPaint);

				bmOnDraw = imgExit.bitmap;
				canvas.drawBitmap(bmOnDraw, exitX, buttonsY, null);
		
				bmOnDraw = imgMute.bitmap;
				canvas.drawBitmap(bmOnDraw, muteX, buttonsY, null);

				bmOnDraw = imgPause.bitmap;
				canvas.drawBitmap(bmOnDraw, pauseX, buttonsY, null);
		
				bmOnDraw = imgMusic.bitmap;
				canvas.drawBitmap(bmOnDraw, muteMusicX, buttonsY, null);
			}else if (message==null){
				// display the bottom control bar so it is the background on all pages.
				bmOnDraw = imgControlStrip.bitmap;
				canvas.drawBitmap(bmOnDraw, controlStripX, controlStripY, null);

				// draw the bottom buttons
				bmOnDraw = imgExit.bitmap;
				canvas.drawBitmap(bmOnDraw, exitX, buttonsY, null);
		
				bmOnDraw = imgMute.bitmap;
				canvas.drawBitmap(bmOnDraw, muteX, buttonsY, null);

				bmOnDraw = imgPause.bitmap;
				canvas.drawBitmap(bmOnDraw, pauseX, buttonsY, null);
		
				bmOnDraw = imgMusic.bitmap;
				canvas.drawBitmap(bmOnDraw, muteMusicX, buttonsY, null);

				// draw the ball spares so the player knows how many balls they have left
				for (Ball remainingBall: balls){
					// Spares are drawn with the main ball's radius and the paint without a shadow.
					canvas.drawCircle(remainingBall.locationX, remainingBall.locationY, ball.radius, staticBallPaint);
				}

				// draw the ball
				canvas.drawCircle(ball.locationX, ball.locationY, ball.radius, ballPaint);
				
				// display the score message
				canvas.drawText(scoreMessage.toString(), scoreX, scoreY, scorePaint);
				// The high score line follows the score live once the current game passes it.
				if (score>highscore){
					highscore=score;
					highScoreMessage.delete(0, highScoreMessage.length());
					highScoreMessage.append("High Score: ");
					highScoreMessage.append(highscore);
				}
				canvas.drawText(highScoreMessage.toString(), scoreX, highScoreY, scorePaint);

				// draw the paddle
				bmOnDraw = paddle.bitmap;
				canvas.drawBitmap(bmOnDraw, paddle.locationX, paddle.locationY, null);
				
				// display the blocks
				arrayLen = blocks.size();
				for (int i=0; i<arrayLen;i++){
					bmOnDraw = blocks.get(i).bitmap;
					canvas.drawBitmap(bmOnDraw, blocks.get(i).locationX, blocks.get(i).locationY, null);
				}

				// display the hit blocks
				arrayLen = blocksHit.size();
				for (int i=0; i<arrayLen;i++){
					bmOnDraw = blocksHit.get(i).bitmap;
					canvas.drawBitmap(bmOnDraw, blocksHit.get(i).locationX, blocksHit.get(i).locationY, null);
					// check to see if the image display time for this element is past, and if so remove it
					if (System.currentTimeMillis()>blocksHit.get(i).displayTime){
						// remove the block hit image
						blocksHit.remove(blocksHit.get(i));
						// After a removal, i and arrayLen step back so the element shifted into
						// slot i is not skipped. The expired image has still been drawn once in
						// this frame.
						i--;
						arrayLen--;
					}
				}
				
				// display the moving blocks
				arrayLen = movingBlocks.size();
				for (int i=0; i<arrayLen;i++){
					bmOnDraw = movingBlocks.get(i).bitmap;
					canvas.drawBitmap(bmOnDraw, movingBlocks.get(i).locationX, movingBlocks.get(i).locationY, null);
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// start the thread here so that we don't busy-wait in run()
		// waiting for the surface to be created
		if (!_thread.isAlive())
		{
			// A Thread can be started only once, so a finished thread is replaced here. If the old
			// one is still alive, start throws IllegalThreadStateException, which is only logged.
			_thread = new BrickBusterThread(holder, context, this);
		}
		_thread.setRunning(true);
		try
		{
			_thread.start();
		}
		catch (IllegalThreadStateException itse)
		{
			Log.d("Panel", itse.getMessage(), itse);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		boolean retry = true;
		_thread.setRunning(false);
		// join is retried until it returns without interruption, so this method does not return
		// while the thread still runs. Music is stopped only after the thread has ended.
		while (retry)
		{
			try
			{
				_thread.join();
				if (playMusic)
					KillMusic();
				retry = false;
			}
			catch (InterruptedException e) {}
		}
		Log.i("thread", "Thread terminated...");
	}
	
	public void PauseGame(boolean pause){_thread.Pause(pause);}
	
	// check to see if the player touched the buttons
	private boolean PlayerTouchedGraphic(Graphic graphic, float touchX, float touchY, int xBuffer, int yBuffer){
		// Edges do not count, since all four comparisons are strict, and a null graphic is never
		// touched.
		return graphic!=null && 
				touchX > graphic.locationX - xBuffer && 
				touchX < graphic.locationX + graphic.width + xBuffer && 
				touchY > graphic.locationY - yBuffer && 
				touchY < graphic.locationY + graphic.height + yBuffer;
	}
	
	// displayGameOverMessage gets set to false IF a HIGH score is submitted
	public void PromptForNewGame(final boolean displayGameOverMessage){
		// have to run the ui on the UI thread because if you do not the program freezes
		final Context context = getContext();
		final BrickBusterPanel panel=this;
		((Activity) context).runOnUiThread(new Runnable() {
		     public void run() {
		    	 String msg = "";
		    	 if (displayGameOverMessage)
		    		 msg = context.getString(R.string.game_over_text);
		    	 else
		    		 msg = context.getString(R.string.game_over_score_submitted);
		    	 
		    	 Dialog dialog = new CustomPrompt(context, panel, msg);
		    	 dialog.show();
		     }
		});
	}

	public void redirectToPlayStore(final String URL){
		// have to run the ui on the UI thread because if you do not the program freezes
		final Context context = getContext();
		((Activity) context).runOnUiThread(new Runnable() {
		     public void run() {
		    	 Uri uri = Uri.parse(URL);
		    	 Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
		    	 context.startActivity(myIntent);
		     }
		});
	}

	public void EndOfGameUpSell(){
		PauseGame(true);
		// have to run the ui on the UI thread because if you do not the program freezes
		final Context context = getContext();
		final BrickBusterPanel panel=this;
		((Activity) context).runOnUiThread(new Runnable() {
		     public void run() {
		    	 Dialog dialog = new EndOfGameUpSell(context, panel, context.getString(R.string.end_of_game_upsell_text));
		    	 dialog.show();
		     }
		});
	}
	
	// this sub releases the soundpool, drops the bitmap cache and finishes the current activity.
	public void EndGame(){
		// Releases the sounds and drops the bitmap cache before finishing the activity.
		if (_soundPool != null){
			_soundPool.release();
			_soundPool=null;
		}
		if (_bitmapCache!=null){
			_bitmapCache=null;
		}
		
		gameInitialized=false;
		((Activity) getContext()).finish();
	}
	
	// NewGame is called on the first run of the game, but is also called by the dialog "YES" when prompted for a new game.
	public void NewGame(boolean startAtLevelOne){
		// Without the flag, the game restarts at the current level.
		if (startAtLevelOne)
			level=1;
		score = 0;
		gameOver=false;
		scoreMessage.delete(0, scoreMessage.length());
		scoreMessage.append("Score: ");
		scoreMessage.append(score);
		
		highScoreMessage.delete(0, highScoreMessage.length());
		highScoreMessage.append("High Score: ");
		highScoreMessage.append(highscore);
		
		ChangeLevel(level);
		
		paddle.locationX = screenWidth / 2 - (bmPaddle.getWidth() / 2);
		paddle.speedX = 1.0f;
		// Two spare balls are laid out below the paddle, 27/480 of the width apart, starting
		// 20/480 of the width from the left; each ball lost removes the last one.
		float lastBallX=getScaleWidth(20);
		
		// add the balls shown as lives
		for (int i=0; i<2;i++){
			Ball remainingBall=new Ball(getScaleWidth(10));
			remainingBall.locationY=paddle.locationY + paddleHeight + getScaleHeight(22);
			remainingBall.locationX=lastBallX;
			balls.add(remainingBall);
			lastBallX+=getScaleWidth(27);
		}
		// This unpauses the game thread, which the game over path paused.
		PauseGame(false);
	}

	public void sleep(int sleep_time){
		try {
			Thread.sleep(sleep_time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	// stores the message and shows it in a dialog on the UI thread.
	private void DisplayMessage(final String msg){
		// message is set before the dialog is posted, so UpdatePhysics and CheckForWinners stop at
		// once, before the dialog is on screen.
		message=msg;
		// have to run the ui on the UI thread because if you do not the program freezes
		final Context context = getContext();
		final BrickBusterPanel panel=this;
		((Activity) context).runOnUiThread(new Runnable() {
		     public void run() {
				ShowMessage showMessage = new ShowMessage(context, panel);
				showMessage.display();
		    }
		});
	}
	
	// the ChangeLevel sub places the number of blocks desired in exactly the position desired,
	// creates the needed blocks, and sets the max Y-axis allowed for the blocks.
	private void ChangeLevel(int lvl){
		float xPadding=getScaleWidth(5);
		float newY;
		float newX;
		float centerBlock;
		float leftBlock;
		int randomBlock=0;
		float minY=getScaleHeight(40);
		float minBallXSpeed=0;
		float minBallYSpeed=0;

		int totalHorizontalBlocks=5;

		// speedScale is screenHeight divided by 320. On a 640-pixel-high screen it is 2, so
		// level 1's -3.5 starts the ball at -7 pixels per update, moving upward.
		float speedScale=screenHeight / SCALE_HEIGHT;
		
		// put the ball and paddle in the correct start location
		ball.locationX=screenWidth/2;
		// The ball starts 25/320 of the height above the paddle's bottom edge.
		ball.locationY=paddle.locationY+paddleHeight - getScaleHeight(25);
		
		// clear all the lists, so they can be added to in the correct position
		blocks.clear();
		movingBlocks.clear();
		
		// random generator used to pick the block colours
		Random generator = new Random();
		
		// set the center block x position
		centerBlock = (screenWidth / 2) - (blockWidth/2);			// start the center block in the center of the screen minus half the block size to be more precise
		// A block is a sixth of the screen wide, so five blocks from leftBlock span nearly the
		// full width. On a 960-pixel-wide screen, blocks are 160 wide, centerBlock is 400,
		// leftBlock is 80, and a five-block row ends at 880.
		leftBlock = centerBlock - (blockWidth * 2);	// the left block starts at the center block minus 2 blocks
		
		switch (lvl) {
			case 1:
			{
				minBallXSpeed=0.8f * speedScale;
				minBallYSpeed=-3.5f * speedScale;
	
				newX=xPadding + (blockWidth/2);
				newY = minY;

				// Level 1 is a diamond of rows with 1, 3, 5, 3 and 1 blocks, 13 in all.
				newX=centerBlock;
				// top row. 1 block in the center
				randomBlock = generator.nextInt(4) + 0;
				Graphic block1 = new Graphic(bmBlocks[randomBlock]);
				block1.locationX=newX;
				block1.locationY=newY;
				blocks.add(block1);
				newY += blockHeight;

				// second row.  Start one block to the left of the center. Total of 3 blocks.
				newX=centerBlock - blockWidth;
				for (int i=1; i<4; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
					newBlock.locationX=newX;
					newBlock.locationY=newY;
					blocks.add(newBlock);
					newX += blockWidth;
				}

				// third row.  Start two blocks to the left of the center. Total of 5 blocks.
				newY += blockHeight;
				// After row two, newX is centerBlock plus two blocks, so stepping back four lands
				// on leftBlock for the five-block row. Row four likewise starts at centerBlock
				// minus one block.
				newX = newX - (blockWidth * 4);
				for (int i=1; i<6; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
					newBlock.locationX=newX;
					newBlock.locationY=newY;
					blocks.add(newBlock);
					newX += blockWidth;
				}

				// fourth row.  Start one block to the left of the center. Total of 3 blocks.
				newY += blockHeight;
				newX = newX - (blockWidth * 4);
				for (int i=1; i<4; i++){	// adding 3 line blocks
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
					newBlock.locationX=newX;
					newBlock.locationY=newY;
					blocks.add(newBlock);
					newX += blockWidth;
				}

				// fifth row.  1 block in the center
				newY += blockHeight;
				newX=centerBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
				newBlock.locationX=newX;
				newBlock.locationY=newY;
				blocks.add(newBlock);
				
				// maxBlockY is the bottom edge of the lowest row.
				maxBlockY = newY + blockHeight;		// after putting the blocks into place, set the new maxBlockY
				DisplayMessage("Level 1");
				break;
			}
			case 2:
			{
				// Levels 2, 4, 6 and 8 open with an interstitial ad.
				ShowInterstitialAd();	// show an interstitial ad for the Player to close
				minBallXSpeed=1.0f * speedScale;
				minBallYSpeed=-4.0f * speedScale;
	
				// Level 2 has a 5-block row at the top and bottom, with five rows of left, centre
				// and right blocks between them: 25 blocks, and maxBlockY at minY plus 7 rows.
				newX = leftBlock;
				newY = minY;
	
				// first row.  Start 2 blocks to the left of the center block. Total 5 blocks
				for (int i=1; i<6; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
					newBlock.locationX=newX;
					newBlock.locationY=newY;
					blocks.add(newBlock);
					newX += blockWidth;
				}

				// next 5 rows: left, center and right blocks
				newY += blockHeight;
				for (int i=1; i<6; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
					newX = leftBlock;
					newBlock.locationX=newX;
					newBlock.locationY=newY;
					blocks.add(newBlock);

					newX = centerBlock;
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock2 = new Graphic(bmBlocks[randomBlock]);
					newBlock2.locationX=newX;
					newBlock2.locationY=newY;
					blocks.add(newBlock2);

					newX = leftBlock + (blockWidth * 4);
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock3 = new Graphic(bmBlocks[randomBlock]);
					newBlock3.locationX=newX;
					newBlock3.locationY=newY;
					blocks.add(newBlock3);
					
					newY += blockHeight;
				}

				newX = leftBlock;
				for (int i=1; i<6; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic newBlock = new Graphic(bmBlocks[randomBlock]);
					newBlock.locationX=newX;
					newBlock.locationY=newY;
					blocks.add(newBlock);
					newX += blockWidth;
				}
				maxBlockY = newY + blockHeight;		// after putting the blocks into place, set the new maxBlockY
				DisplayMessage("Level 2");
				break;
			}
			case 3:
			{
				minBallXSpeed=1.1f * speedScale;
				minBallYSpeed=-4.1f * speedScale;
	
				newX = leftBlock;
				newY = minY;
				
				randomBlock = generator.nextInt(4) + 0;
				Graphic block2 = new Graphic(bmBlocks[randomBlock]);
				block2.locationX=newX;
				block2.locationY=newY;
				blocks.add(block2);
				newX = leftBlock + (blockWidth * 4);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block3 = new Graphic(bmBlocks[randomBlock]);
				block3.locationX=newX;
				block3.locationY=newY;
				blocks.add(block3);

				// second row
				newY += blockHeight;
				newX = leftBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block4 = new Graphic(bmBlocks[randomBlock]);
				block4.locationX=newX;
				block4.locationY=newY;
				blocks.add(block4);
				newX = leftBlock + (blockWidth * 4);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block5 = new Graphic(bmBlocks[randomBlock]);
				block5.locationX=newX;
				block5.locationY=newY;
				blocks.add(block5);

				// third row
				newY += blockHeight;
				newX=leftBlock + blockWidth;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block6 = new Graphic(bmBlocks[randomBlock]);
				block6.locationX=newX;
				block6.locationY=newY;
				blocks.add(block6);

				newX=leftBlock + (blockWidth * 3);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block7 = new Graphic(bmBlocks[randomBlock]);
				block7.locationX=newX;
				block7.locationY=newY;
				blocks.add(block7);

				// fourth row
				newY += blockHeight;
				newX=leftBlock + blockWidth;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block8 = new Graphic(bmBlocks[randomBlock]);
				block8.locationX=newX;
				block8.locationY=newY;
				blocks.add(block8);

				newX=leftBlock + (blockWidth * 3);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block9 = new Graphic(bmBlocks[randomBlock]);
				block9.locationX=newX;
				block9.locationY=newY;
				blocks.add(block9);

				// fifth row
				newY += blockHeight;
				newX = centerBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block10 = new Graphic(bmBlocks[randomBlock]);
				block10.locationX=newX;
				block10.locationY=newY;
				blocks.add(block10);
				
				// sixth row
				newY += blockHeight;
				newX = centerBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block11 = new Graphic(bmBlocks[randomBlock]);
				block11.locationX=newX;
				block11.locationY=newY;
				blocks.add(block11);

				// seventh row
				newY += blockHeight;
				newX=leftBlock + blockWidth;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block12 = new Graphic(bmBlocks[randomBlock]);
				block12.locationX=newX;
				block12.locationY=newY;
				blocks.add(block12);

				newX=leftBlock + (blockWidth * 3);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block13 = new Graphic(bmBlocks[randomBlock]);
				block13.locationX=newX;
				block13.locationY=newY;
				blocks.add(block13);

				// eight row
				newY += blockHeight;
				newX=leftBlock + blockWidth;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block14 = new Graphic(bmBlocks[randomBlock]);
				block14.locationX=newX;
				block14.locationY=newY;
				blocks.add(block14);

				newX=leftBlock + (blockWidth * 3);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block15 = new Graphic(bmBlocks[randomBlock]);
				block15.locationX=newX;
				block15.locationY=newY;
				blocks.add(block15);

				// ninth row
				newY += blockHeight;
				newX=leftBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block16 = new Graphic(bmBlocks[randomBlock]);
				block16.locationX=newX;
				block16.locationY=newY;
				blocks.add(block16);

				newX=leftBlock + (blockWidth * 4);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block17 = new Graphic(bmBlocks[randomBlock]);
				block17.locationX=newX;
				block17.locationY=newY;
				blocks.add(block17);

				// tenth row
				newY += blockHeight;
				newX=leftBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic block18 = new Graphic(bmBlocks[randomBlock]);
				block18.locationX=newX;
				block18.locationY=newY;
				blocks.add(block18);

				newX=leftBlock + (blockWidth * 4);
				randomBlock = generator.nextInt(4) + 0;
				Graphic block19 = new Graphic(bmBlocks[randomBlock]);
				block19.locationX=newX;
				block19.locationY=newY;
				blocks.add(block19);
				
				maxBlockY = newY + blockHeight;		// after putting the blocks into place, set the new maxBlockY
				
				DisplayMessage("Level 3");
				break;
			}
			case 4:
			{
				ShowInterstitialAd();	// show an interstitial ad for the Player to close
				minBallXSpeed=1.2f * speedScale;
				minBallYSpeed=-4.2f * speedScale;
				
				newX=xPadding + (blockWidth/2);
				newY = minY;
				
				// top row start at the center
				newX=centerBlock;
				// first block
				randomBlock = generator.nextInt(4) + 0;
				Graphic fourBlock1 = new Graphic(bmBlocks[randomBlock]);
				fourBlock1.locationX=newX;
				fourBlock1.locationY=newY;
				blocks.add(fourBlock1);
				// Each of the next rows steps half a block left while i<5, then back right. The
				// left arm reaches centerBlock minus 2.5 blocks and returns to centerBlock, where
				// the 9-block right arm starts; it reaches plus 2.5 blocks and ends at plus 0.5.
				// That makes 20 blocks.
				newY += blockHeight;

				// left side: move half a block left per row, then back to the right
				for (int i=0; i<10; i++){
					if (i<5){
						newX-=blockWidth / 2;
					}
					else{
						newX+=blockWidth / 2;
					}
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newY += blockHeight;
				}

				// right side: start again one row below the top
				newY = minY + blockHeight;
				for (int i=0; i<9; i++){
					if (i<5){
						newX+=blockWidth / 2;
					}
					else{
						newX-=blockWidth / 2;
					}
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newY += blockHeight;
				}
				maxBlockY = newY + blockHeight;		// after putting the blocks into place, set the new maxBlockY

				float movingBlockXSpeed=1.2f * speedScale;
				
				Graphic movingBlock1 = new Graphic(bmMovingBlock);
				movingBlock1.locationX=screenWidth/2;
				// Moving blocks start at maxBlockY, just below the static blocks, where
				// CheckForWinners tests them.
				movingBlock1.locationY=maxBlockY;
				movingBlock1.speedX=movingBlockXSpeed;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock1);
				DisplayMessage("Level 4");
				break;
			}
			case 5:
			{
				minBallXSpeed=1.4f * speedScale;
				minBallYSpeed=-4.4f * speedScale;
				
				newY = minY;
				
				// center column
				newX=centerBlock;
				for(int i=0; i<12; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock1 = new Graphic(bmBlocks[randomBlock]);
					fourBlock1.locationX=newX;
					fourBlock1.locationY=newY;
					blocks.add(fourBlock1);
					newY += blockHeight;
				}
				
				// the amount to move up to column of blocks to the left of the center.
				newY -= blockHeight * 6;
				// newY is now minY plus 6 rows, halfway down the 12-block centre column, where the
				// side blocks start.
				newX = blockWidth / 2;	// 1 half block width space from the left
				for(int i=0; i<2; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newY += blockHeight;
					
					randomBlock = generator.nextInt(4) + 0;
					fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newX += blockWidth;
				}

				newY -= blockHeight * 2;
				newX += blockWidth * 2;
				for(int i=0; i<2; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newY += blockHeight;
					
					randomBlock = generator.nextInt(4) + 0;
					fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newX -= blockWidth;
				}

				// maxBlockY is fixed at the bottom of the centre column, the lowest block of this
				// level.
				maxBlockY = minY + (blockHeight * 12);		// after putting the blocks into place, set the new maxBlockY

				float movingBlockXSpeed1=1.5f * speedScale;
				Graphic movingBlock5 = new Graphic(bmMovingBlock);
				movingBlock5.locationX=screenWidth/2;
				movingBlock5.locationY=maxBlockY;
				movingBlock5.speedX=movingBlockXSpeed1;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock5);

				Graphic movingBlock6 = new Graphic(bmMovingBlock);
				movingBlock6.locationX=screenWidth/2;
				movingBlock6.locationY=maxBlockY + blockHeight;
				// The second moving block starts at the same x, one row lower, moving the other
				// way.
				movingBlock6.speedX=-movingBlockXSpeed1;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock6);
				
				DisplayMessage("Level 5");
				break;
			}
			case 6:
			{
				ShowInterstitialAd();	// show an interstitial ad for the Player to close
				minBallXSpeed=1.6f * speedScale;
				minBallYSpeed=-4.5f * speedScale;

				newY = minY;

				// columns on the left and right side of the screen
				for(int i=0; i<10; i++){
					newX=blockWidth / 2;
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock1 = new Graphic(bmBlocks[randomBlock]);
					fourBlock1.locationX=newX;
					fourBlock1.locationY=newY;
					blocks.add(fourBlock1);

					// The right column mirrors the left one: starting 1.5 blocks from the right
					// edge puts its right edge half a block from the screen edge.
					newX = screenWidth - (1.5f * blockWidth);
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock2 = new Graphic(bmBlocks[randomBlock]);
					fourBlock2.locationX=newX;
					fourBlock2.locationY=newY;
					blocks.add(fourBlock2);
					newY += blockHeight;
				}
				// maxBlockY is set from the side columns, before the two rows between them are
				// placed at rows 4 and 5.
				maxBlockY=newY+blockHeight;
				
				// the amount to move up for the rows between the columns.
				newY -= blockHeight * 6;
				newX = blockWidth * 1.5f;	// 3 halves block width space from the left
				for(int i=0; i<3; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newX += blockWidth;
				}

				newY += blockHeight;
				newX = blockWidth * 1.5f;	// 3 halves block width space from the left
				for(int i=0; i<3; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newX += blockWidth;
				}
				
				float movingBlockXSpeed2=1.7f * speedScale;
				Graphic movingBlock7 = new Graphic(bmMovingBlock);
				movingBlock7.locationX=screenWidth/2;
				movingBlock7.locationY=maxBlockY;
				movingBlock7.speedX=movingBlockXSpeed2;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock7);

				Graphic movingBlock8 = new Graphic(bmMovingBlock);
				movingBlock8.locationX=screenWidth/2;
				movingBlock8.locationY=maxBlockY + blockHeight;
				movingBlock8.speedX=-movingBlockXSpeed2;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock8);
				
				DisplayMessage("Level 6");
				break;
			}
			case 7:
			{
				minBallXSpeed=1.8f * speedScale;
				minBallYSpeed=-4.6f * speedScale;
				
				newY = minY;
				newX=blockWidth / 2;
				for(int i=0; i<5; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newX += blockWidth;
				}
				
				// put a block in the center
				newX=centerBlock;
				randomBlock = generator.nextInt(4) + 0;
				Graphic fiveBlock1 = new Graphic(bmBlocks[randomBlock]);
				fiveBlock1.locationX=newX;
				fiveBlock1.locationY=newY;
				blocks.add(fiveBlock1);
				newY += blockHeight;

				// move half a block left per row, then back to the right
				for (int i=0; i<10; i++){
					if (i<5){
						newX-=blockWidth / 2;
					}
					else{
						newX+=blockWidth / 2;
					}
					randomBlock = generator.nextInt(4) + 0;
					Graphic fiveBlock = new Graphic(bmBlocks[randomBlock]);
					fiveBlock.locationX=newX;
					fiveBlock.locationY=newY;
					blocks.add(fiveBlock);
					newY += blockHeight;
				}
				
				// put 5 blocks across the bottom
				newX=blockWidth / 2;
				for(int i=0; i<5; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fourBlock = new Graphic(bmBlocks[randomBlock]);
					fourBlock.locationX=newX;
					fourBlock.locationY=newY;
					blocks.add(fourBlock);
					newX += blockWidth;
				}
				maxBlockY = newY + blockHeight;		// after putting the blocks into place, set the new maxBlockY
				
				float movingBlockXSpeed6=1.8f * speedScale;
				Graphic movingBlock9 = new Graphic(bmMovingBlock);
				movingBlock9.locationX=screenWidth/2;
				movingBlock9.locationY=maxBlockY;
				movingBlock9.speedX=movingBlockXSpeed6;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock9);

				Graphic movingBlock10 = new Graphic(bmMovingBlock);
				movingBlock10.locationX=screenWidth/2;
				movingBlock10.locationY=maxBlockY + blockHeight;
				movingBlock10.speedX=-movingBlockXSpeed6;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock10);
				DisplayMessage("Level 7");
				break;
			}
			case 8:
			{
				ShowInterstitialAd();	// show an interstitial ad for the Player to close
				minBallXSpeed=2.0f * speedScale;
				minBallYSpeed=-4.7f * speedScale;
				
				float bx=blockWidth/2;
				float by=minY;
				// i runs from 1 to 35 and wraps every totalHorizontalBlocks (5) blocks, giving 7
				// rows. The wrap after the 35th block leaves by one row past the last row, so
				// maxBlockY ends at minY plus 8 rows.
				for (int i=1; i<36 ;i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic fiveBlock = new Graphic(bmBlocks[randomBlock]);
					fiveBlock.locationX=bx;
					fiveBlock.locationY=by;
					blocks.add(fiveBlock);
					bx+=blockWidth;
					if (i % totalHorizontalBlocks==0){
						bx=blockWidth/2;
						by+=blockHeight;
					}
				}
				maxBlockY=by + blockHeight;		// after putting 35 blocks into place, set the new maxBlockY

				float movingBlockXSpeed3=1.8f * speedScale;
				Graphic movingBlock2 = new Graphic(bmMovingBlock);
				movingBlock2.locationX=screenWidth/2;
				movingBlock2.locationY=maxBlockY;
				movingBlock2.speedX=movingBlockXSpeed3;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock2);

				Graphic movingBlock3 = new Graphic(bmMovingBlock);
				movingBlock3.locationX=screenWidth/2;
				movingBlock3.locationY=maxBlockY + blockHeight;
				movingBlock3.speedX=-movingBlockXSpeed3;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock3);
				DisplayMessage("Level 8");
				break;
			}
			case 9:
			{
				minBallXSpeed=2.2f * speedScale;
				minBallYSpeed=-4.8f * speedScale;
	
				newX=blockWidth / 2;
				newY = minY;
				// Level 9 has columns of 3 at 0.5 and 1.5 blocks (rows 0 to 2 and 3 to 5), a
				// 9-block column at 2.5 blocks (rows 2 to 10), then columns of 3 built upward at
				// 3.5 and 4.5 blocks (rows 5 to 3 and 2 to 0). That makes 21 blocks.
				for (int i=0; i<3; i++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic sixBlock1 = new Graphic(bmBlocks[randomBlock]);
					sixBlock1.locationX=newX;
					sixBlock1.locationY=newY;
					blocks.add(sixBlock1);

					newY += blockHeight;
				}
				
				newX+=blockWidth;
				for (int j=0; j<3; j++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic sixBlock2 = new Graphic(bmBlocks[randomBlock]);
					sixBlock2.locationX=newX;
					sixBlock2.locationY=newY;
					blocks.add(sixBlock2);
					
					newY += blockHeight;
				}
				
				newX+=blockWidth;
				newY-=blockHeight * 4;
				for (int k=0; k<9; k++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic sixBlock3 = new Graphic(bmBlocks[randomBlock]);
					sixBlock3.locationX=newX;
					sixBlock3.locationY=newY;
					blocks.add(sixBlock3);
					
					newY += blockHeight;
				}
				// maxBlockY comes from the long column, minY plus 12 rows; the upward columns all
				// sit above it.
				maxBlockY=newY + blockHeight;
				newY=minY + (blockHeight * 5);
				newX+=blockWidth;
				for (int l=0; l<3; l++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic sixBlock4 = new Graphic(bmBlocks[randomBlock]);
					sixBlock4.locationX=newX;
					sixBlock4.locationY=newY;
					blocks.add(sixBlock4);
					
					newY -= blockHeight;
				}
				
				newX+=blockWidth;
				for (int m=0; m<3; m++){
					randomBlock = generator.nextInt(4) + 0;
					Graphic sixBlock5 = new Graphic(bmBlocks[randomBlock]);
					sixBlock5.locationX=newX;
					sixBlock5.locationY=newY;
					blocks.add(sixBlock5);
					
					newY -= blockHeight;
				}

				float movingBlockXSpeed4=1.8f * speedScale;
				Graphic movingBlock4 = new Graphic(bmMovingBlock);
				movingBlock4.locationX=screenWidth/2;
				movingBlock4.locationY=maxBlockY;
				movingBlock4.speedX=movingBlockXSpeed4;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock4);

				Graphic movingBlock5 = new Graphic(bmMovingBlock);
				movingBlock5.locationX=screenWidth/2;
				movingBlock5.locationY=maxBlockY + blockHeight;
				movingBlock5.speedX=-movingBlockXSpeed4;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock5);

				Graphic movingBlock6 = new Graphic(bmMovingBlock);
				// The third moving block starts against the right edge.
				movingBlock6.locationX=screenWidth - blockWidth;
				movingBlock6.locationY=maxBlockY + (blockHeight * 2);
				movingBlock6.speedX=-movingBlockXSpeed4;		// moving speed in pixels per position update.
				movingBlocks.add(movingBlock6);
				
				DisplayMessage("Level 9");
				break;
			}
			// sleep blocks the calling thread for 500 ms before the cheer. level was already
			// incremented by the caller and stays so, and once the game is won, ball speed and
			// gameLevel are left unchanged.
			default:
				// display winning screen here.
				sleep(500);		// sleep for 1/2 second before the winning screen
				PlaySound(sndcheer);
				wonGame=true;
		}
		// The speeds are applied after the layout, so each level starts at its own minimum speed
		// and drops any speed built up by hits.
		if (!wonGame){
			ball.speedX=minBallXSpeed;
			ball.speedY=minBallYSpeed;
			level=lvl;
			// gameLevel only rises, so it keeps the highest level reached.
			if (level>gameLevel){
				gameLevel=level;		// set the highest level reached to this level.
			}
		}
	}		// end ChangeLevel() sub

	
	public void CheckLevel() {
		if (message != null) {

		}
	}		// end CheckLevel() sub

	
	/**
	 * SCALE_HEIGHT is a float, so the division is not truncated. On a 640-pixel-high screen,
	 * getScaleHeight(20) is 20/320*640 = 40.
	 */
	private float getScaleHeight(int factor){ return (factor / SCALE_HEIGHT) * screenHeight;}
	
	/**
	 * Scales the same way against the 480 design width: getScaleWidth(10) on a 960-pixel-wide
	 * screen is 20.
	 */
	private float getScaleWidth(int factor){ return (factor / SCALE_WIDTH) * screenWidth;}
	
	/**
	 * Each play moves lastTimeSoundPlayed wallSoundDelay (350 ms) ahead, so at most one effect
	 * starts per 350 ms. A play that throws reloads the whole pool.
	 */
	private void PlaySound(int snd){
		if (playSound){
			if (System.currentTimeMillis()>lastTimeSoundPlayed){
				try{
					lastTimeSoundPlayed=System.currentTimeMillis() + wallSoundDelay;
					//Play the sound
					_soundPool.play(snd,1,1,0,0,1);
				}catch(Exception e){
					loadSounds();
				}
			}else{
				loadSounds();
			}
		}
	}
	
	/**
	 * Runs once, from the first doDraw, once the view has its size. Every size below is relative
	 * to the 480x320 design size.
	 */
	private void setUpImages(){
		screenWidth = getWidth();
		screenHeight = getHeight();

		english = getScaleWidth(5);		// adds or remove english in graphic units.

		bmPaddle = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.paddle), (int) getScaleWidth(100), (int) getScaleHeight(7), true);
		paddle = new Graphic(bmPaddle);
		paddle.locationX = screenWidth / 2 - (bmPaddle.getWidth() / 2);
		paddle.locationY = screenHeight - getScaleHeight(80);
		
		paddleWidth = paddle.bitmap.getWidth(); 		// the width of the paddle image.
		paddleHeight = paddle.bitmap.getHeight();		// the height of the paddle image.
		
		// This is half the paddle width, since radiusMultiplier is 2; it is used to centre the
		// paddle under a finger.
		halfPaddleWidth = paddleWidth / radiusMultiplier;
		
		playerTouchPaddlePaddingX=getScaleWidth(125);		// adds slop when touching the paddle because people have fat fingers
		playerTouchPaddlePaddingY=getScaleHeight(75);		// adds slop when touching the paddle because people have fat fingers

		ball = new Ball(getScaleWidth(10));
		ballPaint.setColor(Color.YELLOW);
		ballPaint.setShadowLayer(ball.radius - 1, 1, 1, Color.BLACK);	// gives the ball a slight shadow to help show it is above other objects
		ballPaint.setAntiAlias(true);
		
		staticBallPaint.setColor(Color.YELLOW);
		staticBallPaint.setAntiAlias(true);
		
		// Blocks are 80/480 of the width, a sixth of the screen, and 10/320 of the height. The int
		// cast truncates, so an 800-pixel-wide screen gives 133-pixel blocks.
		bmBlocks[0] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.blue_block), (int) getScaleWidth(80), (int) getScaleHeight(10), true);
		bmBlocks[1] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.green_block), (int) getScaleWidth(80), (int) getScaleHeight(10), true);
		bmBlocks[2] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.purple_block), (int) getScaleWidth(80), (int) getScaleHeight(10), true);
		bmBlocks[3] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.red_block), (int) getScaleWidth(80), (int) getScaleHeight(10), true);

		// blockWidth and blockHeight come from the scaled bitmap, so all layout uses the truncated
		// size. The normal, hit and moving block bitmaps are all scaled to this same size.
		blockWidth = bmBlocks[0].getWidth(); 		// the width of the block image.
		blockHeight = bmBlocks[0].getHeight();		// the height of the block image.
		

		bmBlocksHit[0] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.blue_block_hit), (int) getScaleWidth(80), (int) getScaleHeight(10), true);
		bmBlocksHit[1] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.green_block_hit), (int) getScaleWidth(80), (int) getScaleHeight(10), true);
		bmBlocksHit[2] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.purple_block_hit), (int) getScaleWidth(80), (int) getScaleHeight(10), true);
		bmBlocksHit[3] = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.red_block_hit), (int) getScaleWidth(80), (int) getScaleHeight(10), true);

		bmMovingBlock = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.yellow_block), (int) getScaleWidth(80), (int) getScaleHeight(10), true);

		bmExit = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.exit), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		imgExit = new Graphic(bmExit);
		// The four buttons sit 63/480 of the width apart, starting 255/480 of the width from the
		// right edge. On a 480-pixel-wide screen, exit is at 225, pause at 288, mute at 351 and
		// music at 414, each 50 wide.
		exitX = screenWidth - getScaleWidth(255);
		// buttonsY is also the line below which onTouchEvent looks for button taps.
		buttonsY = screenHeight - getScaleHeight(33);
		imgExit.locationX=exitX;
		imgExit.locationY=buttonsY;
		
		bmPause = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.pause), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		bmResume = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.resume), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		imgPause = new Graphic(bmPause);
		pauseX = exitX + getScaleWidth(63);
		imgPause.locationX=pauseX;
		imgPause.locationY=buttonsY;
		
		bmMute = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.mute), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		bmUnMute = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.unmute), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		imgMute = new Graphic(bmMute);
		muteX = pauseX + getScaleWidth(63);
		imgMute.locationX=muteX;
		imgMute.locationY=buttonsY;
		
		bmMuteMusic = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.mutemusic), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		bmUnMuteMusic = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.unmutemusic), (int) getScaleWidth(50), (int) getScaleHeight(20), true);
		imgMusic = new Graphic(bmMuteMusic);
		muteMusicX = muteX + getScaleWidth(63);
		imgMusic.locationX=muteMusicX;
		imgMusic.locationY=buttonsY;

		// The control strip spans the full width, and its top sits 45/320 of the height above the
		// bottom, above the buttons at 33/320.
		bmControlStrip = Bitmap.createScaledBitmap(_bitmapCache.get(R.drawable.controlstrip), screenWidth, (int) getScaleHeight(47), true);
		imgControlStrip = new Graphic(bmControlStrip);
		controlStripX=0;
		controlStripY=screenHeight-getScaleHeight(45);
		imgControlStrip.locationX=controlStripX;
		imgControlStrip.locationY=controlStripY;

		// this is to position the starting point for the score message
		scoreX=getScaleWidth(12);
		scoreY=screenHeight-getScaleHeight(25);
		highScoreY = scoreY + getScaleHeight(14);
		
		scoreTextHeight=getScaleHeight(11);
		scorePaint.setTextSize(scoreTextHeight);
		scorePaint.setColor(Color.WHITE);
		scorePaint.setAntiAlias(true);
		
		
		// gameInitialized keeps PromptToResumeGame idle until the images exist.
		gameInitialized=true;
	}		// end setUpImages() sub

	public void promptToExitGame(){
		PauseGame(true);
		// have to run the ui on the UI thread because if you do not the program freezes
		final Context context = getContext();
		final BrickBusterPanel panel=this;
		((Activity) context).runOnUiThread(new Runnable() {
		     public void run() {
		    	 Dialog dialog = new CustomPrompt(context, panel, context.getString(R.string.exit_game_text));
		    	 dialog.show();
		     }
		});
	}	// end promptToExitGame() sub

    public void ToggleSound(boolean plySnd){
    	playSound = plySnd;
		// The button shows bmMute while sound is on.
		if (playSound)
			imgMute.bitmap = bmMute;
    	else
    		imgMute.bitmap = bmUnMute;
    }
	
	// check to see if the player touched the paddle
	private boolean PlayerTouchedPaddle(Graphic graphic, float touchX, float touchY, float xBuffer, float yBuffer){
		// This uses paddleWidth and paddleHeight rather than the graphic's own size. The slop is
		// 125/480 of the width and 75/320 of the height, so a 960x640 screen accepts touches 250
		// pixels to either side and 150 pixels above or below.
		return (touchX > graphic.locationX - xBuffer && 
				touchX < graphic.locationX + paddleWidth + xBuffer &&
				touchY > graphic.locationY - yBuffer &&
				touchY < graphic.locationY + paddleHeight + yBuffer);
	}
	
	private long lastHit;		// the time until which further hits are ignored, to stop duplicate hits.
	Bitmap bmCheckForWinners; 
	
	// this sub checks for collisions between the ball and the paddle
	// the padding values make the paddle a little easier to hit.
	private boolean BallHitsPaddle(Graphic graphic, float paddingX, float paddingY){
		// if the ball is passed the paddle, don't bother to check anymore
		if (graphic!=null){
			// The paddle is only tested while the ball's centre is above the paddle's top edge;
			// once past it, the method returns false.
			if (ball.locationY < graphic.locationY){
				return ( ball.locationX + ball.radius > graphic.locationX - paddingX &&
						ball.locationX - ball.radius < graphic.locationX + paddleWidth + paddingX &&
						ball.locationY + ball.radius > graphic.locationY - paddingY &&
						ball.locationY - ball.radius < graphic.locationY + paddleHeight + paddingY);
			}
		}
		return false;	// the ball didn't hit the paddle
	}
	
	/**
	 * This is a box overlap test: the ball's bounding square, widened by the padding, against the
	 * block's blockWidth by blockHeight rectangle.
	 */
	private boolean BallHitsBlock(Graphic block, float paddingX, float paddingY){
		if (block!=null){
			return (ball.locationX + ball.radius > block.locationX - paddingX &&
					ball.locationX - ball.radius < block.locationX + blockWidth + paddingX &&
					ball.locationY + ball.radius > block.locationY - paddingY &&
					ball.locationY - ball.radius < block.locationY + blockHeight + paddingY);
		}
		return false;
	}

	public void PromptToResumeGame(){
		if (gameInitialized){
			// The first call only pauses and stops the music; a later call while still paused
			// shows the resume prompt.
			if (pauseGameThread){
				// have to run the ui on the UI thread because if you do not the program freezes
				final Context context = getContext();
				final BrickBusterPanel panel=this;
				((Activity) context).runOnUiThread(new Runnable() {
				     public void run() {
				    	 Dialog dialog = new CustomPrompt(context, panel, context.getString(R.string.resume_game_text));
				    	 dialog.show();
				     }
				});
			}else{
				// re-show the resume button
				imgPause.bitmap=bmResume;
				// pause the physics processing
				pausePhysics=true;
				pauseGameThread=true;
				if (playMusic){
					KillMusic();
				}
			}
		}
	}	// end PromptToResumeGame() sub


	public void ToggleMusic(boolean musicOn){
		playMusic=musicOn;
		// The button shows bmMuteMusic while music plays. Exceptions from starting or stopping the
		// music are ignored, so the flag and image change regardless.
		if (playMusic)
			imgMusic.bitmap=bmMuteMusic;
		else
			imgMusic.bitmap=bmUnMuteMusic;
		
		try{
			if (musicOn)
				Utils.startMusic(getContext());
			else{
				KillMusic();
			}
		}catch (Exception e){}
	}
	
	private void KillMusic(){ Utils.stopMusic(); }
	
	// resume the currently paused game
	public void ResumeGame(){
		pausePhysics=false;
		pauseGameThread=false;
		imgPause.bitmap=bmPause;
		// Music restarts only if the player left it on.
		if (playMusic)
			ToggleMusic(true);
	}

	// this sub asynchronously shows the interstitial ad.
	public void ShowInterstitialAd(){
		// runs in a background task that posts the ad calls to the UI thread
		final Context context = getContext();
		// The background task only posts to the UI thread, where the ad calls run. The banner is
		// hidden before the interstitial is requested.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							// need to hide the banner ad, and then call the game method to show an interstitial ad
							if (adVisible) {
								gameView.hideAd();
								adVisible=false;
							}
							gameView.ShowGoogleInterstitialAd();
						}
					});
				} catch (Exception e) {
					Log.e("BrickBuster", "Error! The following error occurred in the BrickBusterPanel.ShowInterstitialAd() method: " + e.toString());
				}
				return null;
			}
		};
		task.execute();
	}

	// the ToggleAd sub asynchronously shows or hides the banner ad
	private void ToggleAd(){
		if (System.currentTimeMillis()>nextAdTime){
			// runs in a background task that posts the ad calls to the UI thread
			final Context context = getContext();
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								if (adVisible) {
									gameView.hideAd();
									adVisible=false;
								}else{
									gameView.showAd();
									adVisible=true;
								}
							}
						});
					} catch (Exception e) {
						Log.e("BrickBuster", "Error! The following error occurred in the TargetShooter.ToggleAd() method: " + e.toString());
					}
					return null;
				}	// end doInBackground() sub
			};		// end AsyncTask sub
			task.execute();
			
			// The next change comes adHideInterval (5 s) or adShowInterval (30 s) from now, chosen
			// by adVisible as read on this thread.
			if (adVisible)
				nextAdTime=System.currentTimeMillis() + adHideInterval;
			else
				nextAdTime=System.currentTimeMillis() + adShowInterval;
		}
	}

}
