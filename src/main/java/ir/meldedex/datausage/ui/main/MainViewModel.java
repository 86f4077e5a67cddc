package ir.meldedex.datausage.ui.main;

import android.util.Log;

import androidx.lifecycle.a0;
import androidx.lifecycle.s;

import e.c.a.g_2;

import h.x.d.i_2;

import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.repository.model.InternetPackageModel;
import ir.meldedex.datausage.repository.model.Mci;
import ir.meldedex.datausage.repository.model.Mtn;
import ir.meldedex.datausage.repository.model.ProductsResponse;
import ir.meldedex.datausage.repository.model.Rtl;
import ir.meldedex.datausage.repository.model.initializeDataResponse;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.InternetPackageDao;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import l.r;

/**
 * Fetches package data through DataUsageApi, posts each request state to resultLiveData, and
 * replaces the stored InternetPackage rows with what the response holds.
 */
public final class MainViewModel extends a0 {
  /**
   * Filled in after construction by MainViewModelMembersInjector.injectRepository, so it is still
   * null while the constructor runs.
   */
  @Inject
  public DataUsageCalculator repository;
  private final DataUsageApi apiService;
  private final InternetPackageDao internetPackageDao;

  /**
   * Created once per view model and never replaced, so observers attached before or after a load
   * see every later state.
   */
  private s<Resource<r<initializeDataResponse>>> resultLiveData;

  /**
   * resultLiveData is set up first, so getResultLiveData never returns null even before a load
   * starts.
   */
  @Inject
  public MainViewModel(DataUsageApi api, InternetPackageDao internetPackageDao) {
    resultLiveData = new s<>();
    i_2.b(api, "api");
    i_2.b(internetPackageDao, "internetPackageDao");
    this.apiService = api;
    this.internetPackageDao = internetPackageDao;
  }

  @Override
  protected void b() {
    Log.d("tttt", "viewModel is clear");
    super.b();
  }

  public final s<Resource<r<initializeDataResponse>>> getResultLiveData() {
    return this.resultLiveData;
  }

  /**
   * Each call posts loading first. A repeated call starts a second request and a second
   * delete-and-insert, and the calls are not coordinated.
   */
  public final void loadInternetPackages() {
    this.resultLiveData.a(Resource.Companion.loading(null));
    this.apiService.initialize().a(new l.d_2<initializeDataResponse>() {
      // Failure path: the stack trace is printed and an error resource with no data is posted. The
      // stored packages are left untouched.
      @Override
      public void a(l.b<initializeDataResponse> call, Throwable t) {
        i_2.b(call, "call");
        i_2.b(t, "t");
        t.printStackTrace();
        MainViewModel.this.getResultLiveData()
            .a(Resource.Companion.error("", null));
      }

      // When the response fails the check below, nothing more is posted, so loading stays the last
      // state observers see. The stored packages are also left as they were.
      @Override
      public void a(l.b<initializeDataResponse> call, r<initializeDataResponse> response) {
        i_2.b(call, "call");
        i_2.b(response, "response");
        if (response.c()) {
          // Success is posted before any package is converted or written. Observers can therefore
          // see success even if a conversion below throws or the database update fails.
          MainViewModel.this.getResultLiveData().a(Resource.Companion.success(response));
          // Written with the current time before the conversion and the database work, so it does
          // not depend on either of them succeeding.
          g_2.b("internetPackageUpdateTile", System.currentTimeMillis());

          h.x.d.r packages = new h.x.d.r();

          // One list gathers the entries of all eleven blocks below, in block order, and is what
          // insertAll receives. For example, Mtn with two haftegi and one saati package plus Mci
          // with one rozane package gives four rows, with codes (5,3), (5,3), (5,1), (6,2).
          packages.e = new ArrayList();
          ((ArrayList)packages.e).clear();

          // Each package is stored with an operator code (5 Mtn, 6 Mci, 7 Rtl) and a package
          // type (1 saati, 2 rozane, 3 haftegi, 4 mahane, 10 TD-LTE).
          initializeDataResponse body = response.a();
          // Every block re-reads the body and walks the same chain of null checks. A missing body,
          // products, internetPackage, operator or list skips only that block, and the other
          // blocks still run.
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  // The list is cast to Iterable and walked with a plain iterator. A null list
                  // skips the block, and an empty list adds nothing.
                  Iterable packageHaftegi = ((Iterable)mtn.getPackageHaftegi());
                  if (packageHaftegi != null) {
                    Iterator iterator = packageHaftegi.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      // A null element or a null id ends the callback with a throw. Entries
                      // gathered so far are dropped, deleteAll is never reached, and the stored
                      // packages stay as they were.
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 3, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Second block. Mtn packageSaati entries come after all Mtn haftegi entries in the list.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageSaati = ((Iterable)mtn.getPackageSaati());
                  if (packageSaati != null) {
                    Iterator iterator = packageSaati.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      // Same rule as the first block: a null element or id aborts the whole
                      // update, not just this entry.
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 1, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Third block: Mtn packageRozane.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageRozane = ((Iterable)mtn.getPackageRozane());
                  if (packageRozane != null) {
                    Iterator iterator = packageRozane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 2, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Fourth block: Mtn packageMahane.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageMahane = ((Iterable)mtn.getPackageMahane());
                  if (packageMahane != null) {
                    Iterator iterator = packageMahane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 4, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Fifth block: Mtn packageTDLTE. This is the only list stored with type 10.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageTDLTE = ((Iterable)mtn.getPackageTDLTE());
                  if (packageTDLTE != null) {
                    Iterator iterator = packageTDLTE.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 10, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Mci is read for three lists only, in the order rozane, haftegi, mahane. There are no
          // saati or TD-LTE blocks for Mci, so type 1 and type 10 never appear with operator 6.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mci mci = internetPackage.getMci();
                if (mci != null) {
                  Iterable packageRozane = ((Iterable)mci.getPackageRozane());
                  if (packageRozane != null) {
                    Iterator iterator = packageRozane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 6, 2, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Mci packageHaftegi, following all Mci rozane entries.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mci mci = internetPackage.getMci();
                if (mci != null) {
                  Iterable packageHaftegi = ((Iterable)mci.getPackageHaftegi());
                  if (packageHaftegi != null) {
                    Iterator iterator = packageHaftegi.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 6, 3, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Mci packageMahane, the last Mci block.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mci mci = internetPackage.getMci();
                if (mci != null) {
                  Iterable packageMahane = ((Iterable)mci.getPackageMahane());
                  if (packageMahane != null) {
                    Iterator iterator = packageMahane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 6, 4, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Rtl follows the same three-list order as Mci: rozane, haftegi, mahane. There are no
          // saati or TD-LTE blocks, so types 1 and 10 never appear with operator 7.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Rtl rtl = internetPackage.getRtl();
                if (rtl != null) {
                  Iterable packageRozane = ((Iterable)rtl.getPackageRozane());
                  if (packageRozane != null) {
                    Iterator iterator = packageRozane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 7, 2, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Rtl packageHaftegi.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Rtl rtl = internetPackage.getRtl();
                if (rtl != null) {
                  Iterable packageHaftegi = ((Iterable)rtl.getPackageHaftegi());
                  if (packageHaftegi != null) {
                    Iterator iterator = packageHaftegi.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 7, 3, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Rtl packageMahane, the last block. After it the list is complete and goes to the
          // database.
          body = response.a();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Rtl rtl = internetPackage.getRtl();
                if (rtl != null) {
                  Iterable packageMahane = ((Iterable)rtl.getPackageMahane());
                  if (packageMahane != null) {
                    Iterator iterator = packageMahane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList list = (ArrayList)packages.e;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        i_2.a();
                        throw null;
                      } else {
                        String name = p.getName();
                        i_2.a((Object)name, "p.name");
                        String price = p.getPrice();
                        i_2.a((Object)price, "p.price");
                        String ussdCode = p.getUssdCode();
                        i_2.a((Object)ussdCode, "p.ussdCode");
                        list.add(new InternetPackage(id, name, price, ussdCode, 7, 4, ""));
                      }
                    }
                    h.s unit = h.s.a;
                  }
                }
              }
            }
          }

          // Replace the stored packages: clear the table first, then insert the new list.
          MainViewModel.getInternetPackageDao(MainViewModel.this).deleteAll()
              .a(f.b.s.b.b())
              .a(new f.b.o.a() {
                // insertAll is called only from this callback, after deleteAll. If the delete
                // reports an error, the handler below only prints it and no insert happens.
                @Override
                public final void run() {
                  // The same list is passed even when it is empty. In that case the table is left
                  // with no rows.
                  MainViewModel.getInternetPackageDao(MainViewModel.this).insertAll((ArrayList)packages.e)
                      .a(f.b.s.b.b())
                      .a(new f.b.o.a() {
                        @Override
                        public final void run() {
                        }
                      }, new f.b.o.d_2<Throwable>() {
                        @Override
                        public final void a(Throwable e) {
                          // The delete has already run by this point, so a failed insert can leave
                          // the table without the new packages. The error is only printed, and
                          // resultLiveData is not changed.
                          e.printStackTrace();
                        }
                      });
                }
              }, new f.b.o.d_2<Throwable>() {
                @Override
                public final void a(Throwable e) {
                  // A delete error is only printed. The insert is skipped and resultLiveData keeps
                  // the success already posted.
                  e.printStackTrace();
                }
              });
        }

      }
    });
  }

  /**
   * Used by the anonymous callbacks above to reach the private DAO field.
   */
  public static final InternetPackageDao getInternetPackageDao(MainViewModel $this) {
    return $this.internetPackageDao;
  }
}
